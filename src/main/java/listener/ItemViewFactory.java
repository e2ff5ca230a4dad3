package listener;

import android.content.Context;

import androidx.annotation.NonNull;

import y4.d_2;
import y4.f_2;

public interface ItemViewFactory {
    /**
     * Must return a non-null d_2 built for the given non-null layout.
     */
    @NonNull public d_2 createItemView(@NonNull Context context, @NonNull f_2 layout);
}

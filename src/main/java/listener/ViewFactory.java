package listener;

import android.content.Context;

import androidx.annotation.NonNull;

import y4.c;
import y4.f_2;

public interface ViewFactory {
    /**
     * Must return a non-null c built for the given non-null layout.
     */
    @NonNull public c createView(@NonNull Context context, @NonNull f_2 layout);
}

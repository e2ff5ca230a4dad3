/*
 * Lets a refresh layout obtain its load-more footer on demand; each implementation receives the
 * context and the layout the footer will belong to.
 */
package listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshFooterFactory {
    /**
     * Must return a non-null RefreshFooter built for the given non-null layout.
     */
    @NonNull public RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}

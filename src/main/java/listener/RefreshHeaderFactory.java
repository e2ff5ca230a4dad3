/*
 * Lets a refresh layout obtain its pull-down header on demand; each implementation receives the
 * context and the layout the header will belong to.
 */
package listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshHeaderFactory {
    /**
     * Must return a non-null RefreshHeader built for the given non-null layout.
     */
    @NonNull public RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}

/*
 * Declares one callback that takes a non-null RefreshLayout and two non-null RefreshState values,
 * bounds and bounds2. RestrictTo limits it to library, library-group and subclass use.
 */
package listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface BoundsListener {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onBoundsChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState bounds, @NonNull RefreshState bounds2);
}

package listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import y4.f_2;
import z4.b_2;

public interface BoundsListener {
    /**
     * Limited to library and subclass use; both bounds arguments are non-null.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onBoundsChanged(@NonNull f_2 refreshLayout, @NonNull b_2 bounds, @NonNull b_2 bounds2);
}

package listener;

import androidx.annotation.NonNull;

import y4.f_2;

public interface OnSelectListener {
    /**
     * Annotated to always receive a non-null layout argument.
     */
    void onSelect(@NonNull f_2 refreshLayout);
}

/*
 * Declares one callback, onSelect, that receives a non-null RefreshLayout.
 */
package listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnSelectListener {
    void onSelect(@NonNull RefreshLayout refreshLayout);
}

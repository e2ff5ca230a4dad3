package listener;

import y4.c;
import y4.d_2;

/**
 * Merges three listener interfaces. Header callbacks take a d_2 and footer callbacks take a c,
 * each with heights and max drag height.
 */
public interface CompositeListener extends RefreshListener, OnSelectListener, BoundsListener {
    void onHeaderPulling(d_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onHeaderReleasing(d_2 header, int headerHeight, int maxDragHeight);

    void onHeaderStartAnimator(d_2 header, int headerHeight, int maxDragHeight);

    void onHeaderFinish(d_2 header, boolean isSuccess);

    void onFooterPulling(c footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void onFooterReleasing(c footer, int footerHeight, int maxDragHeight);

    void onFooterStartAnimator(c footer, int footerHeight, int maxDragHeight);

    void onFooterFinish(c footer, boolean isSuccess);
}

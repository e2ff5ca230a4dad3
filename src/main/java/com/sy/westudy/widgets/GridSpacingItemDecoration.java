/*
 * Computes per-item offsets for a RecyclerView grid so the spacing is shared evenly between the
 * items of each row (orientation 1) or each column (any other value). Vertical mode skips the
 * header items of a SwipeRecyclerView and counts the remaining items from zero. Horizontal mode
 * uses raw adapter positions and can replace the outer left and right gaps with edgeSpacing. Every
 * field is read again on each getItemOffsets call, so setEdgeSpacing takes effect on the next
 * layout pass.
 */
package com.sy.westudy.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int orientation;
    public int edgeSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, int orientation, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // Only the value 1 selects the vertical branch; every other value is handled as
        // horizontal.
        this.orientation = orientation;//1:纵向分布  其他：横向分布
        this.includeEdge = includeEdge;
    }

    /**
     * Used only by the horizontal branch without includeEdge, and only when greater than zero.
     */
    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        {
            if (orientation == 1) {
                /**
                 * 纵向分布
                 */
                int headerCount = 0;
                // Headers are counted only for a SwipeRecyclerView; for any other parent,
                // headerCount stays 0 and no item is skipped.
                if (parent instanceof SwipeRecyclerView) {
                    SwipeRecyclerView swipeRecyclerView = (SwipeRecyclerView) parent;
                    headerCount = swipeRecyclerView.getHeaderCount();
                    swipeRecyclerView.getFooterCount();
                }

                int childAdapterPosition = parent.getChildAdapterPosition(view); // item position
                // Header items return early, so they get no offsets from this decoration.
                if (childAdapterPosition < headerCount)
                    return;
                childAdapterPosition = childAdapterPosition - headerCount;
                // With spanCount 3, the fifth item after the headers (index 4) is in column 1.
                int column = childAdapterPosition % spanCount; // item column

                if (includeEdge) {
                    // The integer math gives every column the same total gap. With spanCount 3 and
                    // spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30, so
                    // each totals 40.
                    outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                    // Only the first row gets a top gap, while every item gets a bottom gap, so
                    // vertical gaps are not doubled between rows.
                    if (childAdapterPosition < spanCount) { // top edge
                        outRect.top = spacing;
                    }
                    {
                        outRect.bottom = spacing; // item bottom
                    }
                } else {
                    // Without edges, the outer sides get nothing. With spacing 30 and spanCount 3,
                    // the left/right pairs are 0/20, 10/10 and 20/0, so each totals 20.
                    outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                    outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                    // The top gap starts from the second row, which leaves nothing above the first
                    // row.
                    if (childAdapterPosition >= spanCount) {
                        outRect.top = spacing; // item top
                    }
                }
            } else {
                /**
                 * 横向分布
                 */
                int childAdapterPosition = parent.getChildAdapterPosition(view); // item position
                int column = childAdapterPosition % spanCount; // item column
                // Assumes an adapter is attached; the count is used only by the edgeSpacing checks
                // below.
                int itemCount = parent.getAdapter().getItemCount();
                if (includeEdge) {
                    // Same split as the vertical branch, applied to top and bottom, with position
                    // % spanCount picking the row slot.
                    outRect.top = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.bottom = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                    if (childAdapterPosition < spanCount) { // left edge
                        outRect.left = spacing;
                    }
                    outRect.right = spacing; // item right
                } else {
                    outRect.top = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                    outRect.bottom = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                    if (childAdapterPosition >= spanCount) {
                        outRect.left = spacing; // item left
                    }
                    // A positive edgeSpacing replaces the left gap of the first spanCount items.
                    if (edgeSpacing > 0 && childAdapterPosition < spanCount) {
                        outRect.left = edgeSpacing;
                    }
                    if (edgeSpacing > 0 && childAdapterPosition >= spanCount) {
                        // With 7 items and spanCount 3, 7 % 3 is 1, so positions 5 and 6 get the
                        // right edgeSpacing. With 6 items, positions 3 to 5 get it.
                        if (itemCount % spanCount > 0) {
                            //不是被整除，右边的为edgeSpacing
                            if (childAdapterPosition > itemCount - spanCount) {
                                //最后一列
                                outRect.right = edgeSpacing;
                            }
                        } else {
                            //被整除
                            if (childAdapterPosition >= itemCount - spanCount) {
                                //最后一列
                                outRect.right = edgeSpacing;
                            }

                        }
                    }
                }
            }
        }
    }
}

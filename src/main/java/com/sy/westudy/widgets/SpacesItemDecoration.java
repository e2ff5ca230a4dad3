/*
 * Adds gaps between RecyclerView items in a vertical or horizontal list. Every item except the
 * last gets spacing after it, and includeEdge adds spacing before the first item. In horizontal
 * lists, a positive edgeSpacing replaces the outer gaps at both ends.
 */
package com.sy.westudy.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    // 列表的头和尾的间隔
    public int edgeSpacing;

    // 子条目的间隔
    public int spacing;

    // 是否给边缘添加间隔
    public boolean includeEdge;

    // 列表方向
    public int orientation;

    public SpacesItemDecoration(int spacing, int orientation, boolean includeEdge) {
        this.spacing = spacing;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
    }

    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    /**
     * 为RecycleView添加条目间距
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (parent.getChildPosition(view) != (parent.getAdapter().getItemCount() - 1)){//最后一个不加。
                outRect.bottom = spacing;
            }
            if (includeEdge) {
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = spacing;
                }
            }
        } else {
            // Example for a horizontal list of 3 items with spacing 8 and edgeSpacing 16: item 0
            // gets left 16 and right 8, item 1 gets right 8, and item 2 gets right 16.
            if (parent.getChildPosition(view) != (parent.getAdapter().getItemCount() -1 ) ) {//最后一个不加。
                outRect.right = spacing;
            }
            if (includeEdge) {
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = spacing;
                }
            }
            // These checks run after the spacing ones, so a positive edgeSpacing overrides the
            // left of item 0 and the right of the last item whether or not includeEdge is set;
            // vertical lists never use edgeSpacing.
            final int index = parent.getChildAdapterPosition(view);
            if (edgeSpacing > 0 && index == 0) {
                outRect.left = edgeSpacing;
            }
            if (edgeSpacing > 0
                    && index == parent.getAdapter().getItemCount() - 1) {
                outRect.right = edgeSpacing;
            }
        }
    }
}

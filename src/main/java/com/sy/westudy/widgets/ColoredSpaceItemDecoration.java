/*
 * Adds fixed-size gaps between RecyclerView items and paints them once a colour is set.
 * getItemOffsets reserves spacing after every item but the last: below each item when vertical, to
 * the right when horizontal. When includeEdges is on, it also reserves spacing before the first
 * item. onDraw then fills strips with dividerDrawable. For a SwipeRecyclerView, the draw passes
 * skip header and footer views by offsetting child indexes.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * RecyclerView的ViewHolder之间的间距
 */
public class ColoredSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stays null until setDividerColor is called. While it is null, gaps are still reserved but
     * onDraw paints nothing.
     */
    public Drawable dividerDrawable;
    public int spacing;
    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value takes the horizontal path
     * in both offsets and drawing.
     */
    public int orientation;
    public boolean includeEdges;

    public ColoredSpaceItemDecoration(int spacing, int orientation, boolean includeEdges) {
        this.spacing = spacing;
        this.orientation = orientation;
        this.includeEdges = includeEdges;
    }

    public void setDividerColor(int dividerColor) {
        dividerDrawable = new ColorDrawable(dividerColor);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int hc = 0;
        int fc = 0;
        if (parent instanceof SwipeRecyclerView) {
            SwipeRecyclerView rv = (SwipeRecyclerView) parent;
            hc = rv.getHeaderCount();
            fc = rv.getFooterCount();
        }
        final int childCount = parent.getChildCount();
        // Visits only the children between headers and footers. With 1 header, 1 footer and 6
        // children, i runs from 0 to 3 and reads children 1 to 4.
        for (int i = 0; i < childCount - fc - hc; i++) {
            final View child = parent.getChildAt(i + hc);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's right margin and is spacing pixels wide. This
            // pass draws no leading strip, even when includeEdges is on.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int hc = 0;
        int fc = 0;
        if (parent instanceof SwipeRecyclerView) {
            SwipeRecyclerView rv = (SwipeRecyclerView) parent;
            hc = rv.getHeaderCount();
            fc = rv.getFooterCount();
        }
        final int childCount = parent.getChildCount();
        // Same header and footer skipping as the horizontal pass.
        for (int i = 0; i < childCount - fc - hc; i++) {
            final View child = parent.getChildAt(i + hc);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For the first non-header child drawn, an extra strip spacing tall is painted ending
            // at the child's top margin, i.e. top = getTop() - topMargin - spacing.
            if (includeEdges && i == 0) {
                final int top = child.getTop() - params.topMargin - spacing;
                final int bottom = top + spacing;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
            // The trailing strip starts below the child's bottom margin. With bottom 200, margin 8
            // and spacing 10, it covers 208 to 218.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // getChildPosition gives the adapter position. With 5 items, positions 0 to 3 get a
            // bottom gap and position 4 gets none, so no gap trails the list.
            if (parent.getChildPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            }
            if (includeEdges && parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        } else {
            if (parent.getChildPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            }
            if (includeEdges && parent.getChildPosition(view) == 0) {
                outRect.left = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
    }
}

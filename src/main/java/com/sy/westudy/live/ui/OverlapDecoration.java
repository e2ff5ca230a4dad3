/*
 * Makes RecyclerView items overlap vertically: every item except the one at adapter position 0
 * gets a negative top offset of overlapValue pixels, so it is laid out that far up over the item
 * before it.
 */
package com.sy.westudy.live.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OverlapDecoration extends RecyclerView.ItemDecoration {
    private int overlapValue;

    public OverlapDecoration(int overlapValue) {
        this.overlapValue = overlapValue;
    }

    /**
     * 该方法会在RecyclerView的childView绘制之前被调用，每个需要设置offset的childView都会调用该方法
     * @param outRect 用于设置childView偏移量的矩形
     * @param view 每次调用的那个childView
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 获取当前item的position
        int itemPosition = parent.getChildAdapterPosition(view);
        // 若当前item不是第一个item，则在上方向重叠overlapValue的值
        if (itemPosition != 0) {
            // An item with no adapter position (-1) also takes this branch and gets the offset.
            outRect.top = -overlapValue;
        }
    }
}

/*
 * Lets a swipe-menu list sit inside a ViewPager2 without the pager taking sideways drags. On each
 * gesture onInterceptTouchEvent records the down point, and once a move is wider than it is tall
 * it turns off the pager's user input, then leaves interception to the parent list. Up and cancel
 * turn paging back on, both in onInterceptTouchEvent and in dispatchTouchEvent. With no pager set
 * through setViewPager2, touch handling is the parent's alone.
 */
package com.sy.westudy.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class NestedSwipeRecyclerView extends SwipeRecyclerView
{
    /**
     * Down point of the current gesture in this view's coordinates; move events measure their
     * distance from it.
     */
    public float startX;
    public float startY;
    @Nullable
    public ViewPager2 viewPager;

    public NestedSwipeRecyclerView(@Nullable Context context)
    {
        super(context);
    }

    public NestedSwipeRecyclerView(@Nullable Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NestedSwipeRecyclerView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent e)
    {
        Intrinsics.checkNotNullParameter(e, "e");
        if (this.viewPager == null)
        {
            return super.onInterceptTouchEvent(e);
        }
        else
        {
            int action = e.getAction();
            switch (action)
            {
                // Cases 0 to 3 are MotionEvent's down, up, move and cancel actions; down also
                // re-enables paging at the start of every gesture.
                case 0:
                    this.startX = e.getX();
                    this.startY = e.getY();
                    ViewPager2 pager = this.viewPager;
                    Intrinsics.checkNotNull(pager);
                    pager.setUserInputEnabled(true);
                    break;
                case 1:
                    pager = this.viewPager;
                    Intrinsics.checkNotNull(pager);
                    pager.setUserInputEnabled(true);
                    break;
                case 2:
                    float endX = e.getX();
                    float endY = e.getY();
                    // For a down at (100, 200) and a move to (140, 210), disX is 40 and disY 10,
                    // so paging is turned off until the gesture ends; a move to (110, 260) leaves
                    // it on.
                    float disX = endX - this.startX;
                    float disY = endY - this.startY;
                    // A mostly horizontal drag stays with this list instead of paging
                    if (Math.abs(disX) > Math.abs(disY))
                    {
                        pager = this.viewPager;
                        Intrinsics.checkNotNull(pager);
                        pager.setUserInputEnabled(false);
                    }
                    break;
                case 3:
                    pager = this.viewPager;
                    Intrinsics.checkNotNull(pager);
                    pager.setUserInputEnabled(true);
            }

            // The return value is always the parent's decision; the switch above only changes the
            // pager's state.
            return super.onInterceptTouchEvent(e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        boolean handled = super.dispatchTouchEvent(e);
        int action = e.getActionMasked();
        // Once the list has taken over the gesture, up and cancel no longer pass through
        // onInterceptTouchEvent, so paging is restored here as well.
        if (this.viewPager != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
        {
            this.viewPager.setUserInputEnabled(true);
        }
        return handled;
    }

    /**
     * Must be given the hosting pager for any toggling to happen; passing null turns the behaviour
     * off.
     */
    public final void setViewPager2(@Nullable ViewPager2 viewPager)
    {
        this.viewPager = viewPager;
    }
}

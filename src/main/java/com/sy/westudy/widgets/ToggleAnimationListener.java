/*
 * Attached to every expand or collapse animation of ExpandableTextViewLayout. At the start it sets
 * the text to the starting alpha. At the end it clears the animation, turns off the animating flag
 * that blocks touches, and reports the new state.
 */
package com.sy.westudy.widgets;

import android.view.animation.Animation;

public class ToggleAnimationListener implements Animation.AnimationListener {

    public final ExpandableTextViewLayout layout;
    public ToggleAnimationListener(ExpandableTextViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.clearAnimation();

        ExpandableTextViewLayout.setAnimating(layout,false);

        // Notify the listener of the new state.
        if (ExpandableTextViewLayout.getExpandStateListener(layout) != null) {
            // collapsed was already flipped before the animation started, so its negation is the
            // new expanded state.
            ExpandableTextViewLayout.getExpandStateListener(layout).onExpandStateChanged(layout.textView, !ExpandableTextViewLayout.isCollapsed(layout));
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Does nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextViewLayout.setAlphaCompat(layout.textView, ExpandableTextViewLayout.getAlphaValue(layout));
    }

}

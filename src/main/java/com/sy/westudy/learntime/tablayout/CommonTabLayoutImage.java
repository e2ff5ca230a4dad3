/*
 * Subclasses CommonTabLayout and adds only the three standard view constructors, each passing its
 * arguments straight to the superclass, so its behavior is exactly CommonTabLayout's.
 */
package com.sy.westudy.learntime.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

/**
 * Tab bar of the create-room screen: a CommonTabLayout whose tabs may carry an icon (the VIP mark
 * of the password room tab).
 */
public class CommonTabLayoutImage extends CommonTabLayout {

    public CommonTabLayoutImage(Context context) {
        super(context);
    }

    /**
     * This is the constructor Android layout inflation calls when the view is declared in XML.
     */
    public CommonTabLayoutImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTabLayoutImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

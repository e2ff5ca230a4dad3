/*
 * Holds a badge's look and visibility and pushes them onto a TextView once the bar supplies one
 * through bindView. Every setter except setHideOnSelect calls refresh. refresh does nothing while
 * no view is bound; otherwise it rebuilds background, text, size and visibility from all fields,
 * so settings made early are applied at bind time.
 */
package com.sy.westudy.widgets.navigation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Badge of a {@link BottomTabItem}: a coloured round mark with an optional text. With an empty
 * text it is a plain dot. It can be hidden and shown at any time, also before the bar is built.
 */
public class BottomBadgeConfig {

    @ColorRes
    private int backgroundColorResource;
    private int borderWidth;
    private String text;
    private boolean hideOnSelect;
    private boolean hidden;
    /**
     * Null until bindView is called; refresh returns early while it is null.
     */
    private TextView badgeView;

    public BottomBadgeConfig setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        refresh();
        return this;
    }

    public BottomBadgeConfig setBackgroundColorResource(@ColorRes int backgroundColorResource) {
        this.backgroundColorResource = backgroundColorResource;
        refresh();
        return this;
    }

    public BottomBadgeConfig setText(String text) {
        this.text = text;
        refresh();
        return this;
    }

    /**
     * No refresh here: the flag is read only when onTabSelected runs.
     */
    public BottomBadgeConfig setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }

    public BottomBadgeConfig hide(boolean animate) {
        hidden = true;
        refresh();
        return this;
    }

    public BottomBadgeConfig show(boolean animate) {
        hidden = false;
        refresh();
        return this;
    }

    /** Called by the bar when the badge's tab becomes selected. */
    void onTabSelected() {
        if (hideOnSelect) {
            hide(true);
        }
    }

    /** Called by the bar when it builds the tab that carries this badge. */
    void bindView(TextView view) {
        badgeView = view;
        refresh();
    }

    private void refresh() {
        if (badgeView == null) {
            return;
        }
        float density = badgeView.getResources().getDisplayMetrics().density;
        // Empty or null text gives a 9 dp dot and any text a 16 dp minimum; at density 2 that is
        // 18 or 32 px.
        int size = (int) ((TextUtils.isEmpty(text) ? 9 : 16) * density);
        // Zero means no colour resource was set, and the badge falls back to red.
        int color = backgroundColorResource != 0
                ? ContextCompat.getColor(badgeView.getContext(), backgroundColorResource) : Color.RED;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        // white ring around the mark, never so wide that it hides the colour
        shape.setStroke(Math.min(Math.max(0, borderWidth), size / 4), Color.WHITE);
        badgeView.setBackground(shape);
        badgeView.setText(text == null ? "" : text);
        // Minimum width and height both equal size, so a short text yields a circle and longer
        // text widens the oval.
        badgeView.setMinWidth(size);
        badgeView.setMinHeight(size);
        badgeView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}

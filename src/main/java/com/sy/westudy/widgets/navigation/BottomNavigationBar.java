/*
 * Builds a row of equal-width tabs, each an icon with an optional badge above a title, and keeps
 * one of them selected. Setters and addItem only store configuration. initialise turns the item
 * list into tab views held in a parallel list, and from then on taps and callers go through
 * selectTab. selectTab repaints the old and new tab through showState, lets the new tab's badge
 * react, then reports selection, unselection or reselection to the listener.
 */
package com.sy.westudy.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main screen: tabs of equal width (icon over title, optional badge), one of
 * them selected. Set it up with the setters and {@link #addItem}, then {@link #initialise()} builds
 * the tabs; a tap on a tab selects it and tells the {@link TabSelectionListener}.
 */
public class BottomNavigationBar extends FrameLayout {

    /**
     * Same index as tabViews; items added after initialise get no tab until initialise runs again.
     */
    private final List<BottomTabItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final LinearLayout container;
    /** Kept as set; the bar has one look: fixed tabs (1) on a static background (1). */
    private int mode = 1;
    private int backgroundStyle = 1;
    private int activeColor = Color.BLACK;
    private int inActiveColor = Color.GRAY;
    /**
     * -1 means no tab is selected, which is the state before initialise or when there are no
     * items.
     */
    private int selectedPosition = -1;
    private TabSelectionListener tabSelectedListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // All tabs live in this 56 dp high horizontal row, drawn over the bar's own background.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    /** Title colour of the selected tab, as a colour string such as "#02A176". */
    public BottomNavigationBar setActiveColor(String activeColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        this.activeColor = Color.parseColor(activeColor);
        return this;
    }

    /** Title colour of the other tabs, as a colour resource. */
    public BottomNavigationBar setInActiveColor(@ColorRes int inActiveColor) {
        // Resolved to a colour right away; tabs already built keep their colour until showState
        // repaints them.
        this.inActiveColor = ContextCompat.getColor(getContext(), inActiveColor);
        return this;
    }

    public BottomNavigationBar setBarBackgroundColor(@ColorRes int barBackgroundColor) {
        setBackgroundColor(ContextCompat.getColor(getContext(), barBackgroundColor));
        return this;
    }

    public BottomNavigationBar addItem(BottomTabItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(TabSelectionListener listener) {
        this.tabSelectedListener = listener;
        return this;
    }

    /** Builds the tabs from the added items; the first tab starts selected. */
    public void initialise() {
        // Clearing both lists and the selection lets initialise run again without keeping old tabs
        // or an index past the new list.
        container.removeAllViews();
        tabViews.clear();
        selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            View tab = createTab(items.get(i));
            final int position = i;
            // Each click listener captures its own final index.
            tab.setOnClickListener(v -> selectTab(position, true));
            // Zero width with weight 1 shares the row equally, so four tabs each take a quarter.
            container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        if (!items.isEmpty()) {
            // Passing false means the listener is not told about this first selection.
            selectTab(0, false);
        }
    }

    /** Selects the tab at position; with callListener the listener hears of it. */
    public void selectTab(int position, boolean callListener) {
        // Out-of-range positions are ignored, which covers any call before initialise because
        // tabViews is still empty.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        int oldPosition = selectedPosition;
        // Repainting and the badge's onTabSelected happen only on a real change, so tapping the
        // selected tab again leaves its badge as it is.
        if (oldPosition != position) {
            selectedPosition = position;
            if (oldPosition >= 0) {
                showState(oldPosition, false);
            }
            showState(position, true);
            BottomBadgeConfig badge = items.get(position).badgeItem;
            if (badge != null) {
                badge.onTabSelected();
            }
        }
        // Example: with tab 0 selected, tapping tab 2 gives onTabSelected(2) then
        // onTabUnselected(0); tapping 2 again gives only onTabReselected(2).
        if (callListener && tabSelectedListener != null) {
            if (oldPosition == position) {
                tabSelectedListener.onTabReselected(position);
            } else {
                tabSelectedListener.onTabSelected(position);
                if (oldPosition >= 0) {
                    tabSelectedListener.onTabUnselected(oldPosition);
                }
            }
        }
    }

    private View createTab(BottomTabItem item) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        // The tags let showState find the icon and title later with findViewWithTag, without
        // keeping separate references.
        icon.setTag("icon");
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        if (item.badgeItem != null) {
            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            iconFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            // Binding applies the badge's stored settings to the new view at once.
            item.badgeItem.bindView(badge);
        }
        tab.addView(iconFrame, new LinearLayout.LayoutParams(dp(36), dp(28)));

        TextView title = new TextView(context);
        title.setTag("title");
        title.setText(item.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setContentDescription(item.title);
        // Every tab starts with the unselected icon and colour; selectTab then paints the chosen
        // one.
        tab.setSelected(false);
        icon.setImageResource(item.iconFor(false));
        title.setTextColor(inActiveColor);
        return tab;
    }

    private void showState(int position, boolean selected) {
        View tab = tabViews.get(position);
        BottomTabItem item = items.get(position);
        tab.setSelected(selected);
        ((ImageView) tab.findViewWithTag("icon")).setImageResource(item.iconFor(selected));
        ((TextView) tab.findViewWithTag("title")).setTextColor(selected ? activeColor : inActiveColor);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2 px instead of being
        // truncated to 1.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface TabSelectionListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}

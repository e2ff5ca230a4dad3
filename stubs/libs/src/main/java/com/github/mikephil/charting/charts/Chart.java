// Stand-in for MPAndroidChart (not served on Maven Central): base chart View; it draws nothing but keeps its data, settings and the legend computed from the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<?>>> extends View {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float maxHighlightDistance = 500f;
    private final float[] extraOffsets = new float[4];
    private Highlight[] highlighted;
    private int animationMillisY;
    private Easing.EasingFunction animationEasingY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Recomputes what depends on the data (here: the legend entries). */
    public void notifyDataSetChanged() {
        List<LegendEntry> entries = new ArrayList<>();
        if (mData != null) {
            for (IDataSet<?> set : mData.getDataSets()) {
                if (set instanceof IPieDataSet) {
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        PieEntry entry = ((IPieDataSet) set).getEntryForIndex(i);
                        entries.add(new LegendEntry(entry.getLabel(), set.getColor(i)));
                    }
                } else {
                    // One entry per non-pie set, in its first colour; the library adds one entry
                    // per colour when a set has several.
                    entries.add(new LegendEntry(set.getLabel(), set.getColor(0)));
                }
            }
        }
        legend.setEntries(entries);
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setMaxHighlightDistance(float distance) {
        maxHighlightDistance = distance;
    }

    public float getMaxHighlightDistance() {
        return maxHighlightDistance;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // Stored as given; the library converts these values from dp to pixels and uses them as
        // extra chart padding.
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setExtraRightOffset(float offset) {
        extraOffsets[2] = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraOffsets[3] = offset;
    }

    public float[] getExtraOffsets() {
        return extraOffsets.clone();
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Records the requested animation; nothing is drawn, so the end state is reached at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animationMillisY = durationMillis;
        animationEasingY = easing;
        invalidate();
    }

    public int getAnimationMillisY() {
        return animationMillisY;
    }

    public Easing.EasingFunction getAnimationEasingY() {
        return animationEasingY;
    }
}

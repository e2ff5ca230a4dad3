// Stand-in for Android-PickerView (not served on Maven Central): a wheel of items built on the framework NumberPicker (adapter items shown with the label, cyclic = wrap).
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    /** How a scroll was started. */
    public enum ACTION {
        CLICK,
        FLING,
        DAGGLE
    }

    private WheelAdapter<?> adapter;
    private String label;
    private boolean cyclic = true;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> onItemSelected());
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        refreshItems();
    }

    public void setLabel(String label) {
        this.label = label;
        refreshItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        if (adapter != null && adapter.getItemsCount() > 0) {
            setValue(Math.max(0, Math.min(index, adapter.getItemsCount() - 1)));
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Reports the current item to the listener. */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    /** Settles on the current item; the framework picker does the scrolling itself. */
    public void smoothScroll(ACTION action) {
        // Only redraws in this stub; the library's wheel runs a scroll animation that settles on
        // the nearest item.
        invalidate();
    }

    private void refreshItems() {
        int count = adapter != null ? adapter.getItemsCount() : 0;
        int current = count > 0 ? Math.min(getValue(), count - 1) : 0;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] shown = new String[count];
            for (int i = 0; i < count; i++) {
                Object item = adapter.getItem(i);
                // The label is appended to every item here; by default the library draws it only
                // beside the centre item.
                shown[i] = String.valueOf(item) + (label != null ? label : "");
            }
            setDisplayedValues(shown);
        }
        setValue(current);
        setWrapSelectorWheel(cyclic);
    }
}

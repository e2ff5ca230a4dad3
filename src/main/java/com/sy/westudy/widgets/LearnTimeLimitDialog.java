/*
 * Shows a picker pinned to the bottom of the screen, with an hour wheel from 0 to 8 and a minute
 * wheel in five-minute steps, and reports the chosen length in seconds to a TimeSelectListener.
 * onCreate builds the two string lists, onCreateView binds them to the wheels and wires the
 * buttons, and onActivityCreated widens the window. minuteList is shared mutable state: the hour
 * wheel's listener adds or removes its "00" entry, and the confirm handler reads whichever list
 * the minute wheel shows. Cancel and confirm clicks go through the AspectManager around-click
 * advice.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.sy.sgxy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class LearnTimeLimitDialog extends DialogFragment {
    public com.contrarywind.view.WheelView hourWheel;
    public com.contrarywind.view.WheelView minuteWheel;

    public interface TimeSelectListener {
        void onTimeSelected(long second);
    }

    /**
     * Must be assigned before the confirm button is pressed, because confirmSelection calls it
     * without a null check.
     */
    public TimeSelectListener listener;

    /**
     * These static getters give the nested click handlers, whose work happens in static methods,
     * access to the dialog's lists, wheels and listener.
     */
    public static List getMinuteList(LearnTimeLimitDialog dialog) {
        return dialog.minuteList;
    }

    public static com.contrarywind.view.WheelView getMinuteWheel(LearnTimeLimitDialog dialog) {
        return dialog.minuteWheel;
    }

    public static com.contrarywind.view.WheelView getHourWheel(LearnTimeLimitDialog dialog) {
        return dialog.hourWheel;
    }

    public static List getHourList(LearnTimeLimitDialog dialog) {
        return dialog.hourList;
    }

    public static TimeSelectListener getListener(LearnTimeLimitDialog dialog) {
        return dialog.listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_learn_time_limit, container, false);
        hourWheel = (com.contrarywind.view.WheelView) root.findViewById(R.id.wheel_hour);
        hourWheel.setLabel(HOUR);
        hourWheel.setCyclic(false);
        // hourList and minuteList already exist here only because onCreate ran initData before the
        // view was created.
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hourList));
        minuteWheel = (com.contrarywind.view.WheelView) root.findViewById(R.id.wheel_min);
        minuteWheel.setLabel(MIN);
        minuteWheel.setCyclic(false);
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteList));
        root.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // "00" minutes is only offered when at least one hour is selected
                if (index == 0) {
                    // A size of 12 means "00" is present. Removing it shifts every minute down one
                    // slot, so a nonzero index drops by one to keep the same minute shown: index 3
                    // ("15") becomes index 2. Index 0 ("00") stays 0, which then shows "05".
                    if (minuteList.size() == 12) {
                        int pos = minuteWheel.getCurrentItem();
                        minuteList.remove(0);
                        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteList));
                        minuteWheel.setCurrentItem(pos != 0 ? pos - 1 : 0);
                    }
                } else {
                    // A size of 11 means "00" is absent. Inserting it at the front shifts every
                    // entry up, so a nonzero index rises by one: index 2 ("15") becomes 3. Index 0
                    // stays 0, so a selected "05" turns into "00".
                    if (minuteList.size() == 11) {
                        int pos = minuteWheel.getCurrentItem();
                        minuteList.add(0, "00");
                        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteList));
                        minuteWheel.setCurrentItem(pos != 0 ? pos + 1 : 0);
                    }
                }
            }
        });
        root.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is built, and onCreate runs before
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        // The lists are built here so they exist when onCreateView gives them to the wheel
        // adapters.
        initData();
    }

    public List<String> hourList;
    public List<String> minuteList;
    private static final String HOUR = "小时";
    private static final String MIN = "分钟";

    public final void initData() {
        hourList = new ArrayList<>();
        // hourList holds "0" through "8", so the longest limit is 8 hours 55 minutes.
        for (int hour = 0; hour <= 8; hour++) {
            hourList.add(String.valueOf(hour));
        }
        String[] mins = {"05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
        // The list starts with 11 entries and no "00", the form the hour listener keeps while hour
        // 0 is selected. It is copied into an ArrayList because Arrays.asList is fixed-size and
        // the hour listener adds and removes items.
        minuteList = new ArrayList<>(Arrays.asList(mins));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog and its window exist. A full display width, wrap-content height
        // and BOTTOM gravity dock the picker along the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Cancel only dismisses the dialog and never calls the TimeSelectListener. Its click still
     * passes through the same around-click advice.
     */
    public static class CancelClickListener implements View.OnClickListener {

    	public final LearnTimeLimitDialog dialog;

    	public CancelClickListener(LearnTimeLimitDialog dialog) {
    		this.dialog = dialog;
    	}

    	@Override
    	public void onClick(final View v) {
    		try {
    			AspectManager.aspectOf().aroundClick(new LearnTimeLimitDialogCancelClickTask(new Object[] {this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    		} catch (Throwable throwable) {
    			throw sneakyThrow(throwable);
    		}
    	}

    	// Rethrows the advice's exception unchanged, checked or not
    	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    		throw (T) thrown;
    	}

    	/**
    	 * Set by initJoinPoint when the class loads and reused for every click to build the
    	 * JoinPoint handed to the advice.
    	 */
    	public static JoinPoint.StaticPart joinPoint;

    	static {
    		initJoinPoint();
    	}

    	public static void initJoinPoint() {
    		Factory factory = new Factory("LearnTimeLimitDialog.java", CancelClickListener.class);
    		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeLimitDialog$1", "android.view.View", "v", "", "void"), 79);
    	}


    	public static final void dismissDialog(final CancelClickListener cancelClickListener, final View v, JoinPoint joinPoint) {
    		cancelClickListener.dialog.dismiss();
    	}


    }

    /**
     * Confirm reads both wheels, reports the total in seconds, then closes the dialog. Its click
     * goes through the around-click advice.
     */
    public static class ConfirmClickListener implements View.OnClickListener {

    	public final LearnTimeLimitDialog dialog;

    	public ConfirmClickListener(LearnTimeLimitDialog dialog) {
    		this.dialog = dialog;
    	}

    	@Override
    	public void onClick(final View v) {
    		try {
    			AspectManager.aspectOf().aroundClick(new LearnTimeLimitDialogConfirmClickListenerClosure(new Object[] {this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    		} catch (Throwable throwable) {
    			throw sneakyThrow(throwable);
    		}
    	}

    	// Rethrows the advice's exception unchanged, checked or not
    	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    		throw (T) thrown;
    	}

    	public static JoinPoint.StaticPart joinPoint;

    	static {
    		initJoinPoint();
    	}

    	public static void initJoinPoint() {
    		Factory factory = new Factory("LearnTimeLimitDialog.java", ConfirmClickListener.class);
    		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeLimitDialog$3", "android.view.View", "v", "", "void"), 107);
    	}


    	public static final void confirmSelection(final ConfirmClickListener confirmClickListener, final View v, JoinPoint joinPoint) {
    		// Each wheel's current index is looked up in its own list and parsed. For example,
    		// hour "2" with minute "15" gives 2*3600 + 15*60 = 8100. The largest result is 8*3600
    		// + 55*60 = 32100, well within int range before it is widened to long. The minute
    		// lookup is correct only because the hour listener keeps the wheel index in line with
    		// minuteList.
    		long totalSeconds = Integer.parseInt((String) LearnTimeLimitDialog.getHourList(confirmClickListener.dialog).get(LearnTimeLimitDialog.getHourWheel(confirmClickListener.dialog).getCurrentItem())) * 60 * 60
    				+ Integer.parseInt((String) LearnTimeLimitDialog.getMinuteList(confirmClickListener.dialog).get(LearnTimeLimitDialog.getMinuteWheel(confirmClickListener.dialog).getCurrentItem())) * 60;
    		// The listener is told first and the dialog dismissed afterward, so an exception from
    		// the listener leaves the dialog open.
    		LearnTimeLimitDialog.getListener(confirmClickListener.dialog).onTimeSelected(totalSeconds);
    		confirmClickListener.dialog.dismiss();
    	}


    }
}

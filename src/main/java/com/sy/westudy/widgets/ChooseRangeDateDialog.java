/*
 * Shows a full-width bottom dialog holding a calendar in which the user taps a start day and then
 * an end day. The calendar's range callback stores the two days as strings in startDate and
 * endDate, and its month callback writes the visible year and month into a header. OK refuses to
 * continue until both days are set, then reformats them with DateUtils.formatCompactDate, hands
 * them to DateRangeSelectListener and closes. The close button only dismisses.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.haibin.calendarview.CalendarView;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;

import java.text.ParseException;

import com.haibin.calendarview.Calendar;

import app.util.DateUtils;

public class ChooseRangeDateDialog extends DialogFragment implements
        CalendarView.OnCalendarRangeSelectListener,
        CalendarView.OnMonthChangeListener {

    /**
     * Both fields hold the string form of the tapped Calendar until OK reformats them in place.
     */
    public String startDate;
    public String endDate;
    public TextView rangeText;
    public CalendarView calendarView;
    public DateRangeSelectListener listener;

    public interface DateRangeSelectListener {
        /**
         * 日期选择回调
         * @param start 开始时间
         * @param end 结束时间
         */
        void onRangeSelected(String start, String end);
    }

    public void setListener(DateRangeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month is not padded: year 2021 and month 3 show as 2021-3.
        rangeText.setText(year + "-" + month);
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        // The first tap of a range arrives with isEnd false and starts a new range, clearing any
        // earlier end. The second tap supplies the end. Tapping start, then end, then a new day
        // leaves endDate null until another end is tapped.
        if (!isEnd) {
            startDate = calendar.toString();
            endDate = null;
        } else {
            endDate = calendar.toString();
        }
    }

    public ChooseRangeDateDialog() {
        super();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Applied after the dialog window exists: full display width, wrapped height, anchored to
        // the bottom.
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_range_date, container, false);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        rangeText = (TextView) view.findViewById(R.id.yd);
        // Limits selectable days to those from the fixed start date up to today, using the
        // calendar's own current date.
        calendarView.setRange(2020, 8, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarRangeSelectListener(this);
        // Posting defers the scroll until the view is attached and the current UI work finishes,
        // then brings the current month into view.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                calendarView.scrollToCurrent();
            }
        });
        view.findViewById(R.id.close_dialog).setOnClickListener(new RangeCloseClickListener());
        view.findViewById(R.id.ok).setOnClickListener(new RangeOkClickListener());
        return view;
    }

    /**
     * 日期选择确认按钮点击监听
     */
    private class RangeOkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each end is checked before it is reformatted. A missing end shows a toast and keeps
            // the dialog open.
            if (TextUtils.isEmpty(startDate)) {
                Toast.makeText(MainApplication.getInstance(), "请点击选择开始日期", Toast.LENGTH_LONG).show();
                return;
            } else {
                // If formatCompactDate throws ParseException, the stack trace is printed and the
                // unformatted string is kept and passed on.
                try {
                    startDate = DateUtils.formatCompactDate(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(endDate)) {
                Toast.makeText(MainApplication.getInstance(), "请点击选择结束日期", Toast.LENGTH_LONG).show();
                return;
            } else {
                try {
                    endDate = DateUtils.formatCompactDate(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // With no listener set, OK still closes the dialog once both checks pass.
            if (listener != null) {
                listener.onRangeSelected(startDate, endDate);
            }
            dismiss();
        }
    }

    /**
     * 日期选择取消按钮事件点击监听
     */
    private class RangeCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}

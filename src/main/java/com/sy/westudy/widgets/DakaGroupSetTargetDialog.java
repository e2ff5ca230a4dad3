/*
 * A bottom-anchored dialog with one wheel picker for a target. The wheel offers hours from 1 to 8
 * when targetType is 1 and days from 1 to 4 for any other value. onCreate builds the option lists,
 * onCreateView gives the wheel the matching list, and onActivityCreated stretches the window to
 * full width at the bottom. Cancel and OK taps go through AspectJ join points handed to
 * AspectManager. The OK body reads the wheel's current index back into the same list and passes
 * that number to TargetSetListener before dismissing.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.contrarywind.view.WheelView;
import com.sy.sgxy.R;

import java.util.ArrayList;
import java.util.List;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 打卡小组目标设置弹窗
 */

public class DakaGroupSetTargetDialog extends DialogFragment {
    public WheelView wheelView;
    public List<Integer> hourOptions;
    public List<Integer> dayOptions;
    public TargetSetListener listener;
    /**
     * Set it with setTargetType before the view is created, because onCreateView picks the label
     * and the list from it. The confirm handler reads it again so it indexes the same list the
     * wheel shows.
     */
    public int targetType;

    public static int getTargetType(DakaGroupSetTargetDialog dialog) {
        return dialog.targetType;
    }

    public static WheelView getWheelView(DakaGroupSetTargetDialog dialog) {
        return dialog.wheelView;
    }

    public static List getHourOptions(DakaGroupSetTargetDialog dialog) {
        return dialog.hourOptions;
    }

    public static List getDayOptions(DakaGroupSetTargetDialog dialog) {
        return dialog.dayOptions;
    }

    public static TargetSetListener getListener(DakaGroupSetTargetDialog dialog) {
        return dialog.listener;
    }

    /**
     * Runs in onCreate, before onCreateView hands these lists to the wheel adapter. In both lists
     * index i holds i + 1, so wheel position 2 means 3 hours or 3 days.
     */
    public final void initOptions() {
        hourOptions = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            hourOptions.add(i);
        }
        dayOptions = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            dayOptions.add(i);
        }
    }

    public interface TargetSetListener {
        void onTargetSet(int hour);
    }


    public void setListener(TargetSetListener listener) {
        this.listener = listener;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 弹窗宽度铺满屏幕并显示在底部
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        // The edited attributes take effect only once they are written back to the window.
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateDialog runs, which is when DialogFragment applies the style and theme
        // to the dialog it creates.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        initOptions();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_daka_group_set_target, container, false);
        wheelView = view.findViewById(R.id.wheel_hour);

        // Any value other than 1, including the default 0, shows days.
        if(targetType == 1) {
            wheelView.setLabel("小时");
            wheelView.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(hourOptions));
        } else {
            wheelView.setLabel("天");
            wheelView.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(dayOptions));
        }
        // Not cyclic, so the wheel stops at the first and last option instead of wrapping around.
        wheelView.setCyclic(false);

        // Each listener keeps this dialog so its static handler can reach targetType, the wheel
        // and the lists.
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));

        return view;
    }

    /**
     * 目标设置弹窗取消按钮的点击监听
     */

    public static class CancelClickListener implements View.OnClickListener {

        public final DakaGroupSetTargetDialog dialog;

        public CancelClickListener(DakaGroupSetTargetDialog dialog){
            this.dialog = dialog;
        }

        public static JoinPoint.StaticPart onClickStaticPart = null;

        static {
            initStaticPart();
        }

        /**
         * Runs at class load, so onClickStaticPart is filled before any onClick builds a join point from it.
         */
        public static void initStaticPart() {

            Factory joinPointFactory = new Factory("DakaGroupSetTargetDialog.java", CancelClickListener.class);

            // Describes the execution of a public void onClick taking one View. Factory.makeJP
            // later pairs it with each click's target and view.
            onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DakaGroupSetTargetDialog$1", "android.view.View", "v", "", "void"), 78);

        }

        // 点击交给切面处理，切面再回调下面的方法
        @Override
        public void onClick(View v) {
            try {
                // this is both the executing object and the target, and v is the single argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.getInstance();
                aspectManager.execute(new CancelClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // rethrow never returns normally. The throw keyword only ends the catch block, and
                // any Throwable escapes unwrapped.
                throw rethrow(throwable);
            }

        }


        /**
         * Only closes the dialog. TargetSetListener is not called, so no target is reported.
         */
        public static final void onCancelClick(CancelClickListener cancelClickListener, View v, JoinPoint joinPoint) {
            cancelClickListener.dialog.dismiss();
        }

        /**
         * The erased cast to T lets a checked Throwable leave onClick without being declared or
         * wrapped.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 目标设置弹窗确定按钮的点击监听
     */

    public static class ConfirmClickListener implements View.OnClickListener {
        public final DakaGroupSetTargetDialog dialog;

        public ConfirmClickListener(DakaGroupSetTargetDialog dialog){
            this.dialog = dialog;
        }



        public static JoinPoint.StaticPart onClickStaticPart = null;

        static {
            initStaticPart();
        }

        /**
         * Runs at class load, so onClickStaticPart is filled before any onClick builds a join point from it.
         */
        public static void initStaticPart() {

            Factory joinPointFactory = new Factory("DakaGroupSetTargetDialog.java", ConfirmClickListener.class);

            onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DakaGroupSetTargetDialog$2", "android.view.View", "v", "", "void"), 86);

        }

        // 点击交给切面处理，切面再回调下面的方法
        @Override
        public void onClick(View v) {
            try {
                // Built the same way as in CancelClickListener: this as the executing object and
                // target, v as the argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.getInstance();
                aspectManager.execute(new DakaGroupSetTargetDialogConfirmClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }

        }


        public static final void onConfirmClick(ConfirmClickListener confirmClickListener, View v, JoinPoint joinPoint) {
            int selectHour;
            // The same targetType test as in onCreateView picks the list, so the index matches
            // what the wheel displayed. For example, with targetType 1 and wheel index 4,
            // hourOptions gives 5.
            if(confirmClickListener.dialog.targetType == 1){
                selectHour = confirmClickListener.dialog.hourOptions.get(confirmClickListener.dialog.wheelView.getCurrentItem());

            } else {
                selectHour = confirmClickListener.dialog.dayOptions.get(confirmClickListener.dialog.wheelView.getCurrentItem());
            }
            // The listener receives the value as hour even in days mode, and it is skipped when null.
            // Dismiss runs only after the callback returns.
            if (confirmClickListener.dialog.listener != null) {
                confirmClickListener.dialog.listener.onTargetSet(selectHour);
            }
            confirmClickListener.dialog.dismiss();
        }

        /**
         * The same pass-through as in CancelClickListener: any Throwable leaves onClick unwrapped.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }
}

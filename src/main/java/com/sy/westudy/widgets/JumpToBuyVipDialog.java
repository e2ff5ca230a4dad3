/*
 * Shows a dialog fragment that invites the user to buy a membership. Callers set the title,
 * description, an optional cancel label and a listener, then show the dialog. onCreate picks a
 * title-less style, onCreateView fills the layout and attaches both button listeners, and
 * onActivityCreated centres the window at 80% of the display width. Each button's onClick packs
 * itself, the view and a join point into a closure for AspectManager.aroundOnClick. The static
 * body method then notifies the listener and dismisses the dialog; the buy path opens
 * MyVipCenterActivity first.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;
import com.sy.westudy.user.activity.MyVipCenterActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Centred prompt with a title, a description, a cancel button and a buy button (joined from the
 * com.sy.sgxy copy of this dialog).
 */
public class JumpToBuyVipDialog extends DialogFragment {
    /**
     * These fields are read once in onCreateView, so the setters must be called before the view is
     * created. Later changes do not reach views already shown.
     */
    public JumpToBuyVipListener listener;
    public String title;
    public String description;
    public String cancelText;

    /**
     * Static accessor the nested click listeners use to reach the dialog's listener. It returns
     * null when setListener was never called, so every caller checks the result before using it.
     */
    public static JumpToBuyVipListener getListener(JumpToBuyVipDialog dialog) {
        return dialog.listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(JumpToBuyVipListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this callback, so the size set here applies to the
        // shown dialog. getDialog returns null if the fragment is used without a dialog, and the
        // chain would then throw.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is 80% of the display width, for example 1080 px gives 864 px. The cast drops
        // any fraction.
        params.width = (int) (screenWidth * 0.8);
        // The height follows the inflated content, so longer descriptions make the dialog taller
        // while its width stays fixed.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs in onCreate. STYLE_NO_TITLE removes the window title bar, and AppThemeDialog
        // supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself;
        // attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.layout_learn_to_bug_vip_dialog, container, false);

        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(description);
        TextView cancel = view.findViewById(R.id.close);
        // A null or empty cancelText keeps the label from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        // Both listeners keep a reference to this dialog, so their click bodies can read the
        // listener field and call dismiss on the same instance.
        cancel.setOnClickListener(new JumpToBuyVipCancelClickListener(this));
        view.findViewById(R.id.buy_now).setOnClickListener(new JumpToBuyVipBuyClickListener(this));

        return view;
    }

    /**
     * onBuy fires before the vip center opens; onCancel fires before dismissal.
     */
    public interface JumpToBuyVipListener {
        void onBuy();

        void onCancel();
    }

    /**
     * Buy button: calls onBuy if a listener is set, always opens MyVipCenterActivity, then dismisses.
     */
    public static class JumpToBuyVipBuyClickListener implements View.OnClickListener {
        /**
         * Filled once by the static block below and reused for every click, so each join point
         * shares the same onClick signature.
         */
        public static JoinPoint.StaticPart joinPointStaticPart = null;

        public final JumpToBuyVipDialog dialog;

        public JumpToBuyVipBuyClickListener(JumpToBuyVipDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            try {
                // The listener is passed as both this and target, and the clicked view is the
                // single argument recorded in the join point.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                // The click body is not called directly. It is reached through the closure holding
                // this listener, the view and the join point, which is handed to aroundOnClick;
                // the closure class casts those three in the same order.
                AspectManager.aspectOf().aroundOnClick(
                        new JumpToBuyVipDialogBuyClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // sneakyThrow rethrows the original throwable unchanged, so checked exceptions
                // raised in the around call escape an onClick that declares none.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The buy click body. It notifies onBuy if a listener is present, opens
         * MyVipCenterActivity from the dialog's activity, and dismisses the dialog. getActivity
         * would be null if the fragment were detached, so it relies on the dialog still being
         * shown.
         */
        public static final void class_JumpToBuyVipDialog$JumpToBuyVipBuyClickListener_com_sy_westudy_widgets_JumpToBuyVipDialog$JumpToBuyVipBuyClickListener_handleClick_aroundBody0(JumpToBuyVipBuyClickListener clickListener, View v, JoinPoint joinPoint) {
            if (JumpToBuyVipDialog.getListener(clickListener.dialog) != null) {
                JumpToBuyVipDialog.getListener(clickListener.dialog).onBuy();
            }
            // The activity starts before dismiss, while the fragment is still attached.
            Intent intent = new Intent(clickListener.dialog.getActivity(), MyVipCenterActivity.class);
            clickListener.dialog.startActivity(intent);
            clickListener.dialog.dismiss();
        }

        static {
            // Builds the static part read by makeJP in onClick. The signature strings describe a
            // public onClick(View) returning void on this nested class.
            Factory joinPointFactory = new Factory("JumpToBuyVipDialog.java", JumpToBuyVipBuyClickListener.class);
            joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.JumpToBuyVipDialog$JumpToBuyVipBuyClickListener", "android.view.View", "v", "", "void"), 87);
        }
    }

    /**
     * Cancel button: calls onCancel if a listener is set, then dismisses.
     */
    public static class JumpToBuyVipCancelClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart joinPointStaticPart = null;

        public final JumpToBuyVipDialog dialog;

        public JumpToBuyVipCancelClickListener(JumpToBuyVipDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                AspectManager.aspectOf().aroundOnClick(
                        new JumpToBuyVipDialogCancelClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The cancel click body. It notifies onCancel when a listener is set and then always
         * dismisses, so the dialog closes even with no listener.
         */
        public static final void class_JumpToBuyVipDialog$JumpToBuyVipCancelClickListener_com_sy_westudy_widgets_JumpToBuyVipDialog$JumpToBuyVipCancelClickListener_handleClick_aroundBody0(JumpToBuyVipCancelClickListener clickListener, View v, JoinPoint joinPoint) {
            if (JumpToBuyVipDialog.getListener(clickListener.dialog) != null) {
                JumpToBuyVipDialog.getListener(clickListener.dialog).onCancel();
            }
            clickListener.dialog.dismiss();
        }

        static {
            Factory joinPointFactory = new Factory("JumpToBuyVipDialog.java", JumpToBuyVipCancelClickListener.class);
            // Builds the static part for the cancel listener's onClick in the same way as the buy
            // listener, with the same signature strings but its own class name.
            joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.JumpToBuyVipDialog$JumpToBuyVipCancelClickListener", "android.view.View", "v", "", "void"), 0);
        }
    }

    /**
     * The generic cast lets a checked throwable escape an onClick that declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets javac treat a checked throwable as unchecked. The declared
        // RuntimeException return type lets callers write throw sneakyThrow(...), though the
        // method never returns normally.
        throw (T) thrown;
    }
}

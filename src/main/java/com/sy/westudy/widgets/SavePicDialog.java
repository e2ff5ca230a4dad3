/*
 * Shows a full-width bottom dialog with save and cancel buttons. Save calls the SaveListener's
 * onSave and then dismisses; cancel, handled by CancelSaveClickListener, only dismisses. Each
 * button routes its click through AspectManager.onClick with a join point built from a static part
 * set once per listener class, as the other listeners in this package do.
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

import com.sy.sgxy.R;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SavePicDialog extends DialogFragment {
    /**
     * Set before save is pressed, since saveAndDismiss calls onSave on it directly.
     */
    public SaveListener saveListener;

    public static SaveListener getSaveListener(SavePicDialog dialog) {
        return dialog.saveListener;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Height follows the content, unlike the half-height request list; width is the full
        // display.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called here so the style applies before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_pic, container, false);
        // Both buttons get listeners that hold this dialog.
        view.findViewById(R.id.tv_save).setOnClickListener(new SaveClickListener(this));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new CancelSaveClickListener(this));
        return view;
    }

    public interface SaveListener {
        void onSave();
    }

    /**
     * Static, so it reaches its dialog only through the field below.
     */
    public static class SaveClickListener implements View.OnClickListener {
        public final SavePicDialog dialog;

        public SaveClickListener(SavePicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint currentJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, view, currentJoinPoint};
                // The click goes to AspectManager.onClick wrapped in a SaveClosure of this
                // listener, the view and the join point.
                aspectManager.onClick(new SaveClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void saveAndDismiss(SaveClickListener saveClickListener, View view, JoinPoint joinPoint) {
            // onSave runs first, while the dialog is still attached, and the dismiss follows.
            SavePicDialog.getSaveListener(saveClickListener.dialog).onSave();
            saveClickListener.dialog.dismiss();
        }

        // rethrows the advice's throwable unchanged
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            // The unchecked cast lets a checked throwable pass through onClick without a throws
            // clause.
            throw (T) throwable;
        }

        static {
              // Sets onClickStaticPart before the first click; the field has no initializer to
              // overwrite it.
              initJoinPoint();
        }
        public static JoinPoint.StaticPart onClickStaticPart;
        public static void initJoinPoint() {
            Factory factory = new Factory("SavePicDialog.java", SaveClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.SavePicDialog$1", "android.view.View", "view", "", "void"), 50);
        }

    }
}

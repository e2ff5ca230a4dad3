/*
 * Bottom share sheet, 30% of the screen tall, with a close control and a share-to-diary row. The
 * caller sets shareType and listener on the public fields before showing it. onCreate loads the
 * current user id from preferences. onCreateView hides the share row and the diary tag when
 * shareType is 3. It then attaches CloseClickListener and the separate ShareClickListener, and
 * each of them routes its click through AspectManager's aroundClick advice.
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
import com.sy.westudy.utils.SharedPreUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class DiaryShareBottomFuncDialog extends DialogFragment {
    /**
     * Only the value 3 is tested. Any other value, including the default 0, shows the share row.
     */
    public int shareType;
    public ShareFuncListener listener;
    /**
     * Holds -1 when pOCXx_uid has not been stored.
     */
    public long userId;

    public boolean tagSelected = false;
    public int displayMode = 1;

    public DiaryShareBottomFuncDialog(){
    }

    public static ShareFuncListener getListener(DiaryShareBottomFuncDialog dialog){
        return dialog.listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 2000-pixel-tall display gives a 600-pixel sheet. The cast drops fractions, so
        // 1999 gives 599.
        layoutParams.height = (int)(getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.3);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Read on every onCreate, recreation included, so a restored sheet picks up the stored id.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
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
        View rootView = inflater.inflate(R.layout.dialog_diary_share_bottom,container,false);
        View shareToDiary = rootView.findViewById(R.id.share_to_diary);
        if(shareType == 3){
            // GONE makes the row take no space. Its click listener is still attached below.
            shareToDiary.setVisibility(View.GONE);
            rootView.findViewById(R.id.diary_tag).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener(this));
        shareToDiary.setOnClickListener(new ShareClickListener(this));
        return rootView;
    }

    public interface ShareFuncListener{
        void onShare();
    }

    /**
     * Handles the close control. Its click goes through the same aspect path as
     * ShareClickListener.
     */
    public static class CloseClickListener implements View.OnClickListener {
        /**
         * Filled by the static block when the class loads, before any onClick.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final DiaryShareBottomFuncDialog dialog;

        static {
            initStaticParts();
        }

        public CloseClickListener(DiaryShareBottomFuncDialog dialog){
            this.dialog = dialog;
        }

        // Describes the onClick execution join point handed to the click aspect
        public static void initStaticParts() {
            Factory factory = new Factory("DiaryShareBottomFuncDialog.java", CloseClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DiaryShareBottomFuncDialog$1", "android.view.View", "v",
                            "", "void"), 154);
        }

        /**
         * Holds the click body as a static method that takes the listener explicitly, in the same
         * order as the args array built in onClick.
         */
        public static final void closeDialog(CloseClickListener listener, View v, JoinPoint joinPoint) {
            listener.dialog.dismiss();
        }

        // The click body runs through the click aspect's around advice
        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspect = AspectManager.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspect.aroundClick(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Checked throwables from the advice pass through unwrapped, since onClick cannot
                // declare them.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

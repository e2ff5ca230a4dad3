/*
 * Shows a full-width dialog fragment at the bottom of the screen with six buttons: cancel, invite
 * friend, save image, copy link, share poster and close. Each button gets its own listener object
 * holding this dialog. Five of them dismiss the dialog and then call an InviteDialogListener
 * method through getListener; close only dismisses. A separate InviteShareListener is stored
 * through an overload of setListener.
 */
package com.sy.westudy.widgets;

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

public class InviteDialog extends DialogFragment {

    public InviteDialogListener listener;

    /**
     * Static accessor for the click listener classes. It returns the field as stored, so the
     * result may be null.
     */
    public static InviteDialogListener getListener(InviteDialog dialog) {
        return dialog.listener;
    }

    /**
     * The two setListener overloads are chosen by argument type, so a bare null argument is
     * ambiguous and does not compile; cast it to pick one.
     */
    public void setListener(InviteDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Listener of the invite screen's share channels (InviteActivity).
     */
    public InviteShareListener shareListener;

    public void setListener(InviteShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the full screen width in pixels, BOTTOM gravity places the window at the lower
        // edge, and the height wraps the content.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.width = screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style and theme apply when the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_invite_dialog, container, false);
        // Listeners are read at click time, so setListener may be called before or after the view
        // exists. The share_to_wechat button goes to InviteSaveImageClickListener, which calls
        // onSaveImage.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new InviteCancelClickListener(this));
        view.findViewById(R.id.share_to_friend).setOnClickListener(new InviteFriendClickListener(this));
        view.findViewById(R.id.share_to_wechat).setOnClickListener(new InviteSaveImageClickListener(this));
        view.findViewById(R.id.copy_link).setOnClickListener(new InviteCopyLinkClickListener(this));
        view.findViewById(R.id.share_poster).setOnClickListener(new InviteSharePosterClickListener(this));
        view.findViewById(R.id.close).setOnClickListener(new InviteCloseClickListener(this));
        return view;
    }

    /**
     * Each of these is called only after the click body has requested dismiss.
     */
    public interface InviteDialogListener {
        void onInviteFriend();

        void onCopyLink();

        void onSaveImage();

        void onSharePoster();

        void onCancel();
    }

    public interface InviteShareListener {
        void shareWxCircle();

        void shareQzone();

        void shareQq();

        void shareWeibo();

        void shareWechat();
    }
}

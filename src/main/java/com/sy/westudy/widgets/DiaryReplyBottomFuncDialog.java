/*
 * Bottom action sheet for one reply in a diary's comment thread. It shows the replier's avatar and
 * a "name：content" line, and offers reply, delete, report and cancel. The caller sets the comment,
 * the listener and, for deletable replies, enableDelete before the view is built, since
 * onCreateView reads all three once. Reply, delete and report are passed straight to
 * ReplyFuncListener, which decides whether to dismiss. Of the four rows, only cancel dismisses the
 * sheet here.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.CommentBean;

import listener.OnViewClickListener;

public class DiaryReplyBottomFuncDialog extends DialogFragment {
    public CommentBean comment;
    public ReplyFuncListener listener;

    /**
     * Read only in onCreateView, so enableDelete must come before the view is built. When it stays
     * false, the delete row and its divider keep the visibility the layout gives them.
     */
    public boolean deleteVisible = false;

    public DiaryReplyBottomFuncDialog(){
    }

    public static ReplyFuncListener getListener(DiaryReplyBottomFuncDialog dialog){
        return dialog.listener;
    }

    public void setComment(CommentBean comment){
        this.comment = comment;
    }

    public void setListener(ReplyFuncListener listener){
        this.listener = listener;
    }

    public void enableDelete(){
        deleteVisible = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, wrap-content height and bottom gravity, the same placement as
        // DiaryListCommentDialog.
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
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
        View rootView = inflater.inflate(R.layout.dialog_diary_reply_func,container,false);
        ImageView avatar = rootView.findViewById(R.id.avatar);
        TextView content = rootView.findViewById(R.id.content);
        // A null comment leaves the avatar and the text as the layout has them rather than
        // failing.
        if(comment != null){
            Glide.with(rootView).load(comment.getReplyUserAvatarUrl())
                    .into(avatar);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(comment.getReplyUserName());
            // Example: name A and content hi render as A：hi.
            ssb.append("：");
            ssb.append(comment.getReplyContent());
            content.setText(ssb);
        }
        if(deleteVisible){
            rootView.findViewById(R.id.tv_delete_msg).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_delete_msg).setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.tv_reply).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // listener is not null-checked, so setListener must be called before any of the
                // reply, delete or report rows is tapped.
                listener.onReply();
            }
        });
        // The delete click is wired even when deleteVisible is false. Whether the row can be
        // reached then depends on its visibility in the layout.
        rootView.findViewById(R.id.tv_delete_msg).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onDelete();
            }
        });
        rootView.findViewById(R.id.tv_report).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onReportClick();
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                DiaryReplyBottomFuncDialog.this.dismiss();
            }
        });
        return rootView;
    }

    public interface ReplyFuncListener{
        void onReply();
        void onDelete();
        void onReportClick();
    }
}

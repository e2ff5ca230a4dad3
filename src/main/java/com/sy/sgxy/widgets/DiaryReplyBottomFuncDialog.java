/*
 * Shows a full-width bottom sheet of actions on a single reply: reply, delete, report and close.
 * The host sets the CommentBean and, when needed, calls enableExtraActions before the view is
 * built, because onCreateView reads both only then. When a comment is present, the replier's
 * avatar is loaded with Glide and the content line joins the replier's name, a full-width colon
 * and the reply text. Reply, delete and report clicks go to the ReplyActionListener without
 * dismissing the sheet; only the close control dismisses it.
 */
package com.sy.sgxy.widgets;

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
import com.bun.miitmdid.R;
import com.sy.sgxy.diary.bean.CommentBean;

import listener.ViewClickListener;

public class DiaryReplyBottomFuncDialog extends DialogFragment {

    public CommentBean comment;
    public ReplyActionListener listener;
    /**
     * Starts false and is set only by enableExtraActions; nothing resets it, so it also holds if
     * this instance rebuilds its view.
     */
    public boolean showExtraActions = false;

    public DiaryReplyBottomFuncDialog() {
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    public void enableExtraActions() {
        showExtraActions = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2132017491);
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
        View contentView = inflater.inflate(2131558591, container, false);
        ImageView avatar = contentView.findViewById(2131361944);
        TextView content = contentView.findViewById(R.id.content);
        // Without a comment, the avatar and content views keep whatever the layout gives them.
        if (comment != null) {
            Glide.with(contentView).load(comment.getReplyUserAvatarUrl()).into(avatar);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // For example, the name "Sam" and the reply "hi" produce the line "Sam：hi".
            builder.append(comment.getReplyUserName());
            builder.append("：");
            builder.append(comment.getReplyContent());
            content.setText(builder);
        }
        // The delete control and a second view become visible only when the flag is set; otherwise
        // they keep the visibility set in the layout.
        if (showExtraActions) {
            View deleteBtn = contentView.findViewById(2131363445);
            deleteBtn.setVisibility(View.VISIBLE);
            View extraActionView = contentView.findViewById(2131363529);
            extraActionView.setVisibility(View.VISIBLE);
        }
        // listener is read at click time with no null check, so it must be set before any of these
        // three action controls is pressed.
        contentView.findViewById(2131363459).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onReplyClick();
            }
        });
        contentView.findViewById(2131363445).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onDeleteClick();
            }
        });
        contentView.findViewById(2131363460).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onReportClick();
            }
        });
        // Closing only dismisses the sheet and does not notify the listener.
        contentView.findViewById(2131363439).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        return contentView;
    }

    public interface ReplyActionListener {
        void onReplyClick();

        void onDeleteClick();

        void onReportClick();
    }
}

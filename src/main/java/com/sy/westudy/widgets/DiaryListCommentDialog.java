/*
 * Bottom-sheet dialog for writing a comment or reply on a diary entry and posting it. The
 * constructors decide the target and build a ListCommentSender as the callback. onCreateView wires
 * up the edit box, the send button's enabled look and a CommentSendClickListener, which pulls the
 * text through the static accessors and calls the callback. The sender posts a JSON body through
 * MomentsApi.addComment. On success it closes the dialog, puts the returned comment first in the
 * diary's list and refreshes the comments view and the count label. The no-argument constructor
 * leaves callback unset, so setCallback must come before onCreate runs or the sheet dismisses
 * itself.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.utils.SharedPreUtil;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.remote.MomentsApi;
import app.util.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryListCommentDialog extends DialogFragment {
    /**
     * Assigned in onCreateView. Until the view exists it is null, and so is the value the static
     * getter returns.
     */
    public EditText commentEdit;
    public TextView sendButton;
    /**
     * Only read in onCreateView and only applied when non-empty, so calling setHint after the view
     * is built has no effect.
     */
    public String hint;
    public CommentCallback callback;

    public DiaryListCommentDialog(){
    }

    /**
     * These static accessors let CommentSendClickListener reach the fields from its static click
     * body.
     */
    public static EditText getCommentEdit(DiaryListCommentDialog dialog){
        return dialog.commentEdit;
    }

    public static TextView getSendButton(DiaryListCommentDialog dialog){
        return dialog.sendButton;
    }

    public static CommentCallback getCallback(DiaryListCommentDialog dialog){
        return dialog.callback;
    }

    public void setHint(String hint){
        this.hint = hint;
    }

    public void setCallback(CommentCallback callback){
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full display width, wrap-content height and bottom gravity pin the sheet along the
        // bottom edge. This is done here because getDialog() is available by this point in the
        // lifecycle.
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Recreated by the system (rotation, restored process) without the host's callback: there
        // is nothing to send to, so the sheet closes instead of crashing on send.
        if (callback == null) {
            dismiss();
        }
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
        View rootView = inflater.inflate(R.layout.dialog_diary_comment,container,false);
        commentEdit = rootView.findViewById(R.id.comment_edit);
        if(!TextUtils.isEmpty(hint)){
            commentEdit.setHint(hint);
        }
        sendButton = rootView.findViewById(R.id.send_btn);
        // Send starts disabled because the box starts empty; the text watcher below flips it.
        sendButton.setClickable(false);
        // Posting, even with zero delay, runs the focus request and the keyboard on a later pass
        // of the message queue, after onCreateView has returned the view.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null){
                    inputMethodManager.showSoftInput(commentEdit,0);
                }
            }
        },0);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables send, whitespace included, since nothing is trimmed.
                // A single space counts as a comment.
                if(s.length() > 0){
                    sendButton.setClickable(true);
                    sendButton.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
                    sendButton.setTextColor(Color.BLACK);
                }else{
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.diary_comment_btn_disable_bg);
                    // 0x33 alpha over black is about 20% opacity, giving the greyed-out label.
                    sendButton.setTextColor(Color.parseColor("#33000000"));
                }
            }
        });
        sendButton.setOnClickListener(new CommentSendClickListener(this));
        // Setting the listener makes the button clickable again, so send is disabled after it.
        sendButton.setClickable(false);
        return rootView;
    }

    /**
     * Receives the raw edit text on each send click. Implementations decide whether and when to
     * close the dialog.
     */
    public interface CommentCallback{
        void onCommentSent(String comment);
    }
    /**
     * Text of the diary the comment is written under; kept for the caller, not shown.
     */
    public String diaryContent;

    public void setDiaryContent(String diaryContent){
        this.diaryContent = diaryContent;
    }

    /**
     * Comment on the diary itself (type 1). On success the comment is shown in commentsView and
     * the count in commentCount.
     */
    public DiaryListCommentDialog(DiaryCommentsView commentsView, DiaryBean diary, TextView commentCount){
        // A null comment marks a top-level comment, which ListCommentSender sends as type 1 aimed
        // at the diary itself.
        this.callback = new ListCommentSender(this, commentsView, null, diary, commentCount);
    }

    /**
     * Reply to a comment shown under the diary (type 2 for a type 1 comment, else 3).
     */
    public DiaryListCommentDialog(DiaryCommentsView commentsView, CommentBean comment, DiaryBean diary, TextView commentCount){
        // The hint is set here, before onCreateView reads it, and names the user being replied to.
        this.hint = "回复 " + comment.getReplyUserName();
        this.callback = new ListCommentSender(this, commentsView, comment, diary, commentCount);
    }

    /**
     * Reply to subComment, a reply inside the thread of comment.
     */
    public DiaryListCommentDialog(DiaryCommentsView commentsView, CommentBean comment, CommentBean subComment, DiaryBean diary, TextView commentCount){
        // Delegates with subComment as the target. The request's replyedId, replyedUserId and type
        // therefore come from subComment, and the hint names its author.
        this(commentsView, subComment, diary, commentCount);
    }

    /**
     * Posts the text through comments/add and, like DiaryListAdapter.sendComment, puts the new
     * comment first in the diary's list and raises the count by one.
     */
    public static class ListCommentSender implements CommentCallback {
        /**
         * Kept so the response callback can dismiss the dialog and update the views after the
         * network call returns.
         */
        public final DiaryListCommentDialog dialog;
        public final DiaryCommentsView commentsView;
        public final CommentBean comment;
        public final DiaryBean diary;
        public final TextView commentCount;

        public ListCommentSender(DiaryListCommentDialog dialog, DiaryCommentsView commentsView, CommentBean comment, DiaryBean diary, TextView commentCount) {
            this.dialog = dialog;
            this.commentsView = commentsView;
            this.comment = comment;
            this.diary = diary;
            this.commentCount = commentCount;
        }

        @Override
        public void onCommentSent(String text) {
            JSONObject json = new JSONObject();
            try {
                json.put("replyContent", text);
                // When pOCXx_uid is not stored, the default -1 is sent as the replier id.
                json.put("replyUserId", SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L));
                if (comment == null) {
                    json.put("replyedId", diary.getId());
                    json.put("replyedUserId", diary.getUserId());
                    json.put("type", 1);
                } else {
                    json.put("replyedId", comment.getId());
                    json.put("replyedUserId", comment.getReplyUserId());
                    // Example: replying to a type 1 comment sends type 2; replying to a type 2 or
                    // 3 reply sends type 3.
                    json.put("type", comment.getType() == 1 ? 2 : 3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            // The context comes from the comments view rather than the dialog, so toasts still
            // have a context after the dialog is dismissed.
            final Context context = commentsView.getContext();
            // enqueue runs asynchronously. Retrofit on Android delivers the callbacks on the main
            // thread, which the view updates below rely on.
            ApiClient.getInstance().create(MomentsApi.class).addComment(body).enqueue(new Callback<CommentResponse>() {
                @Override
                public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                    CommentResponse result = response.body();
                    // Retrofit gives a null body for non-2xx responses. Those get the generic
                    // failure toast and the dialog stays open.
                    if (result == null) {
                        Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    } else if (result.getCode() == 0) {
                        // Uses dismissAllowingStateLoss because the response may arrive after the
                        // host has saved its state, where plain dismiss would throw.
                        dialog.dismissAllowingStateLoss();
                        CommentBean data = result.getData();
                        // A success without data still closes the dialog but leaves the list and
                        // the count unchanged.
                        if (data != null) {
                            List<CommentBean> comments = diary.getCommentList();
                            if (comments == null) {
                                comments = new ArrayList<>();
                                diary.setCommentList(comments);
                            }
                            // Inserted at index 0 so the newest comment shows first. The count
                            // then goes from null to 1, or from 4 to 5.
                            comments.add(0, data);
                            diary.setCommentCount((diary.getCommentCount() != null ? diary.getCommentCount() : 0) + 1);
                            commentsView.setCommentBeanList(comments);
                            commentsView.setTotalCommentCount(diary.getCommentCount());
                            commentsView.refreshComments();
                            commentsView.setVisibility(View.VISIBLE);
                            commentCount.setText(String.valueOf(diary.getCommentCount()));
                        }
                    } else if (result.getCode() == 13002) {
                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CommentResponse> call, Throwable t) {
                    // Network or conversion failures keep the dialog open with its text, so the
                    // user can press send again.
                    Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}

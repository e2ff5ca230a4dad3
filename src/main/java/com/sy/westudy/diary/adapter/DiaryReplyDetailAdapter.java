/*
 * Shows the replies under a diary comment in a RecyclerView and handles liking, unliking and
 * posting replies. onBindViewHolder fills each row from its CommentBean and wires three taps: the
 * avatar to ReplyUserClickListener, the content to ReplyMoreClickListener, and the like icon to an
 * inline toggle that calls addLike or cancelLike. A new reply comes back through
 * ReplyBottomFuncCallback into postReply. On success, postReply puts the returned comment at
 * position 0 and notifies replyCallback. currentUserId is read from preferences only in
 * onAttachedToRecyclerView, so it must run before likes or replies are sent.
 */
package com.sy.westudy.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import listener.OnViewClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MomentsApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryReplyDetailAdapter extends RecyclerView.Adapter<DiaryReplyDetailAdapter.ReplyViewHolder> {
    /**
     * Backing list, held by reference as passed to the constructor; postReply inserts into it, so
     * the caller must supply a mutable list.
     */
    public List<CommentBean> comments;
    public Context context;
    /**
     * Logged-in user id sent in like and reply bodies; it is 0 until onAttachedToRecyclerView
     * runs, and -1 if preferences hold no id.
     */
    public long currentUserId;
    /**
     * postReply calls this directly after inserting a new reply, so setReplyCallback has to be
     * called before any reply can succeed.
     */
    public ReplyCallback replyCallback;

    public LiveMessageSocket liveSocket;

    public DiaryReplyDetailAdapter(List<CommentBean> comments, Context context){
        this.comments=comments;
        this.context=context;
    }

    public Context getContext(){
        return context;
    }

    public long getCurrentUserId(){
        return currentUserId;
    }

    public interface ReplyCallback{
        public void onCommentPosted();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so layout params resolve.
        View itemView= LayoutInflater.from(context).inflate(R.layout.layout_diary_reply_detail_item,parent,false);
        ReplyViewHolder viewHolder=new ReplyViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Turns the replied-to name into a blue link with no underline. Tapping it opens the profile
     * for commentBean.getReplyedUserId(), the replied-to user whose name it is.
     */
    public SpannableString buildReplyPrefix(CommentBean commentBean){
        SpannableString replyUser;
        replyUser=new SpannableString(commentBean.getReplyedUserName());
        replyUser.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(context, PersonalInfoActivityKotlin.class);
                intent.putExtra("userId",commentBean.getReplyedUserId());
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.base_blue));
                ds.setUnderlineText(false);
            }
        },0,replyUser.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return replyUser;
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        CommentBean comment=comments.get(position);
        Glide.with(context).load(comment.getReplyUserAvatarUrl()).into(holder.avatarView);
        // New listeners are created on every bind, so each one captures the comment at the current
        // position even when the row is recycled.
        holder.avatarView.setOnClickListener(new ReplyUserClickListener(this,comment));

        // Shows the name followed by the learn target in full-width parentheses, e.g.
        // "name（target）".
        holder.userNameView.setText(comment.getUserName()+"（"+comment.getUserCurrentLearnTargetName()+"）");
        holder.identityView.setText(comment.getIdentityName());
        holder.timeView.setText(comment.getCreateTime());

        // Type 2 rows show the content as is; every other type gets "回复 " plus the clickable
        // replied-to name and a full-width colon, e.g. "回复 <name>：<text>".
        if(comment.getType()==2){
            CharSequence content=comment.getCommentContent();
            holder.contentText.setText(content);
        }else{
            SpannableStringBuilder builder=new SpannableStringBuilder();

            builder.append("回复 ");
            SpannableString replyPrefix=buildReplyPrefix(comment);
            builder.append(replyPrefix);

            builder.append("：");

            CharSequence reply=comment.getCommentContent();
            builder.append(reply);

            holder.contentText.setText(builder);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan on
            // the name.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A tap on the content opens the reply action sheet for this comment.
        holder.contentText.setOnClickListener(new ReplyMoreClickListener(this,comment));

        Integer zanCount=comment.getZanCount();
        // A null or zero count leaves the label empty rather than showing 0.
        if(zanCount!=null&&zanCount>0){
            holder.zanCountView.setText(String.valueOf(zanCount));
        }else{
            holder.zanCountView.setText("");
        }

        boolean zanStatus=comment.isZan();

        // Icon and count colour reflect the like state stored in the bean at bind time.
        holder.zanImageView.setImageResource(zanStatus?R.mipmap.diary_like_press:R.mipmap.diary_like_normal);
        holder.zanCountView.setTextColor(context.getResources().getColor(zanStatus?R.color.base_red:R.color.diary_comment_num));

        holder.zanImageView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // State is read from the bean at click time, not bind time, so repeated taps on
                // the same row keep toggling correctly.
                boolean curZanStatus=comment.isZan();
                // A null count is treated as 0; e.g. a null count and no like gives changedCount 1
                // after a tap, and the label shows "1".
                int curCount=comment.getZanCount()!=null?comment.getZanCount():0;
                int changedCount=0;
                // The UI changes before the request returns; a failed request only shows a toast,
                // and the toggled state stays in place.
                if(curZanStatus){
                    //want to cancel like
                    holder.zanImageView.setImageResource(R.mipmap.diary_like_normal);
                    holder.zanCountView.setTextColor(context.getResources().getColor(R.color.diary_comment_num));

                    changedCount=curCount-1;

                    // Both branches build the same JSON body; only the endpoint (unlikeComment
                    // here, likeComment below) differs.
                    JSONObject json=new JSONObject();
                    try {
                        json.put("targetId",comment.getId());
                        json.put("zanUserId",currentUserId);
                        json.put("zanedUserId",comment.getUserId());
                        json.put("type",3);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String cancelLikeData=json.toString();
                    RequestBody cancelLikeBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),cancelLikeData);

                    cancelLike(cancelLikeBody);
                }else{
                    //want to like
                    holder.zanImageView.setImageResource(R.mipmap.diary_like_press);
                    holder.zanCountView.setTextColor(context.getResources().getColor(R.color.base_red));

                    changedCount=curCount+1;

                    JSONObject json=new JSONObject();
                    try {
                        json.put("targetId",comment.getId());
                        json.put("zanUserId",currentUserId);
                        json.put("zanedUserId",comment.getUserId());
                        json.put("type",3);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String likeData=json.toString();
                    RequestBody likeBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),likeData);

                    addLike(likeBody);

                }

                // Writing back to the bean keeps the new state when the row is recycled and
                // rebound; e.g. liked with count 1, a tap gives 0 and an empty label.
                comment.setZan(!curZanStatus);
                comment.setZanCount(changedCount);
                if(changedCount>0){
                    holder.zanCountView.setText(String.valueOf(changedCount));
                }else{
                    holder.zanCountView.setText("");
                }

            }
        });

    }

    public final void cancelLike(RequestBody cancelLikeBody) {
        // A null body and a non-zero code are both treated as failure; either way the result is
        // only a toast.
        ApiClient.getInstance().create(MomentsApi.class).unlikeComment(cancelLikeBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse likeStatus=response.body();
                if(likeStatus==null||likeStatus.getCode()!=0){
                    Toast.makeText(context,"取消点赞失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context,"取消点赞失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The id is read here rather than in the constructor, so currentUserId stays 0 until the
        // adapter is attached; -1 is stored when no id is saved.
        currentUserId= SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1);

    }

    public void setReplyCallback(ReplyCallback replyCallback){
        this.replyCallback=replyCallback;
    }

    public void setLiveSocket(LiveMessageSocket liveSocket){
        this.liveSocket=liveSocket;
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatarView;
        public TextView userNameView;
        public TextView identityView;
        public TextView  contentText;

        public TextView zanCountView;

        public ImageView zanImageView;

        public TextView timeView;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);

            // This view holds the comment text, including the reply prefix for rows that are not
            // type 2.
            contentText=itemView.findViewById(R.id.expand_text_view);

            avatarView=itemView.findViewById(R.id.avatar);
            userNameView=itemView.findViewById(R.id.useNameTarget);
            identityView=itemView.findViewById(R.id.identityName);

            zanCountView=itemView.findViewById(R.id.zan_count_text);
            zanImageView=itemView.findViewById(R.id.zan_img);

            timeView=itemView.findViewById(R.id.comment_time);
        }
    }

    /**
     * Code 0 closes the dialog and inserts the returned comment at the top. Code 13002 shows the
     * server message. Other non-zero codes do nothing. A null body or a network failure shows a
     * retry toast.
     */
    public final void postReply(RequestBody commentBody,CommentBean curComment,DiaryListCommentDialog dialog) {
        ApiClient.getInstance().create(MomentsApi.class).addComment(commentBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentResponse=response.body();
                if(commentResponse!=null){
                    if(commentResponse.getCode()==0){

                        // dismissAllowingStateLoss lets the dialog close even if the activity
                        // saved its state while the request was in flight.
                        dialog.dismissAllowingStateLoss();

                        CommentBean newComment=commentResponse.getData();
                        if(newComment!=null){
                            // Inserting at index 0 with notifyItemInserted(0) puts the newest
                            // reply first without rebinding the other rows.
                            comments.add(0,newComment);
                            notifyItemInserted(0);
                            DiaryReplyDetailAdapter.this.replyCallback.onCommentPosted();
                        }


                    }else if(commentResponse.getCode()==13002){
                        // For this code the server's own message is shown instead of a fixed
                        // string.
                        Toast.makeText(context,response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(context,"发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context,"发送失败，请稍后重试", Toast.LENGTH_LONG).show();

            }
        });
    }

    public final void addLike(RequestBody likeBody) {
        // Same result handling as cancelLike, with a different toast text.
        ApiClient.getInstance().create(MomentsApi.class).likeComment(likeBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse likeStatus=response.body();
                if(likeStatus==null||likeStatus.getCode()!=0){
                    Toast.makeText(context,"点赞失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context,"点赞失败",Toast.LENGTH_LONG).show();
            }
        });
    }



}

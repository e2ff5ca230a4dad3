/*
 * Binds a list of comment replies into RecyclerView rows showing avatar, name with a bracketed
 * suffix, identity, time, content and a like control. It sends replies, likes and like cancels to
 * the comment service through Retrofit. The comment list is shared by reference with the caller,
 * and sendReply inserts new replies at its head and notifies the listener. The current user id is
 * read from preferences only when the adapter is attached to a RecyclerView, so requests built
 * before that carry 0. Static accessors give the separate click listener classes access to the
 * context, user id and request methods.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import api.CommentService;

import click.ViewClickListener;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import java.util.List;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryReplyDetailAdapter extends RecyclerView.Adapter<DiaryReplyDetailAdapter.CommentViewHolder> {
    /**
     * Held by reference, not copied, so the replies that sendReply adds also appear in the
     * caller's list.
     */
    public List<CommentBean> comments;
    public Context context;
    /**
     * Stays 0 until onAttachedToRecyclerView reads it, and becomes -1 if the preference is
     * missing.
     */
    public long currentUserId;
    /**
     * Must be set before a reply succeeds, since sendReply calls it without a null check.
     */
    public OnReplyAddedListener listener;
    public LiveMessageSocket socket;

    public interface OnReplyAddedListener {
        void onReplyAdded();
    }

    public DiaryReplyDetailAdapter(List<CommentBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * These static accessors let the separate click listener classes reach this adapter's fields
     * and methods.
     */
    public static Context getContext(DiaryReplyDetailAdapter adapter) {
        return adapter.context;
    }

    public static long getCurrentUserId(DiaryReplyDetailAdapter adapter) {
        return adapter.currentUserId;
    }

    public static void callSendReply(DiaryReplyDetailAdapter adapter, RequestBody body, CommentBean bean, DiaryListCommentDialog d) {
        adapter.sendReply(body, bean, d);
    }

    public static void callCancelLike(DiaryReplyDetailAdapter adapter, RequestBody body) {
        adapter.cancelLike(body);
    }

    public static void callLike(DiaryReplyDetailAdapter adapter, RequestBody body) {
        adapter.like(body);
    }

    public static List<CommentBean> getComments(DiaryReplyDetailAdapter adapter) {
        return adapter.comments;
    }

    public static OnReplyAddedListener getListener(DiaryReplyDetailAdapter adapter) {
        return adapter.listener;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(2131558700, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Final so the listeners created below capture this row's comment.
        final CommentBean bean = comments.get(position);

        Glide.with(context).load(bean.getReplyUserAvatarUrl()).into(holder.avatarView);
        holder.avatarView.setOnClickListener(new DiaryReplyDetailAdapter$ProfileClickListener(this, bean));
        // Full-width brackets wrap the second part; for example, name A and target B display as
        // A（B）.
        holder.nameView.setText(bean.getUserName() + "（" + bean.getUserCurrentLearnTargetName() + "）");
        holder.identityView.setText(bean.getIdentityName());
        holder.timeView.setText(bean.getCreateTime());

        // Type 2 shows the plain content. Any other type is prefixed with 回复, a clickable name of
        // the replied-to user and a full-width colon.
        if (bean.getType() == 2) {
            holder.contentView.setText(bean.getCommentContent());
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("回复 ");
            ssb.append(buildReplyNameSpan(bean));
            ssb.append("：");
            ssb.append(bean.getCommentContent());
            holder.contentView.setText(ssb);
            // Without LinkMovementMethod the ClickableSpan on the name would not receive taps.
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A new listener is set on every bind, replacing the one left by whatever comment the
        // recycled holder showed before.
        holder.contentView.setOnClickListener(new DiaryReplyDetailAdapter$ReplyClickListener(this, bean));

        Integer count = bean.getZanCount();
        // A null or zero count shows an empty label rather than 0.
        if (count != null && count > 0) {
            holder.zanCountView.setText(String.valueOf(count));
        } else {
            holder.zanCountView.setText("");
        }
        boolean liked = bean.isZan();
        // Icon and text color are both chosen from isZan, and the click handler below sets the
        // same pairs.
        holder.zanIconView.setImageResource(liked ? 2131755058 : 2131755057);
        holder.zanCountView.setTextColor(context.getResources().getColor(liked ? 2131099686 : 2131099774));
        holder.zanIconView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Reads from the bean at click time, not bind time, so repeated taps keep toggling
                // from the last stored state.
                Integer count = bean.getZanCount();
                if (count == null) {
                    count = 0;
                }
                boolean isLiked = bean.isZan();
                // The icon, color and count change before the request returns; a failed request
                // only shows a toast and leaves them as changed.
                if (isLiked) {
                    holder.zanIconView.setImageResource(2131755057);
                    holder.zanCountView.setTextColor(context.getResources().getColor(2131099774));
                    // For example, a liked comment with count 3 becomes unliked with count 2.
                    count -= 1;

                    JSONObject json = new JSONObject();
                    try {
                        json.put("targetId", bean.getId());
                        json.put("zanUserId", currentUserId);
                        json.put("zanedUserId", bean.getUserId());
                        // Like and cancel send the same body: the comment id as target, the
                        // current user as liker, the comment author as liked user, and type 3.
                        json.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String params = json.toString();
                    RequestBody body = RequestBody.create(
                            MediaType.f("application/json; charset=utf-8"), params);
                    cancelLike(body);
                } else {
                    holder.zanIconView.setImageResource(2131755058);
                    holder.zanCountView.setTextColor(context.getResources().getColor(2131099686));
                    count += 1;

                    JSONObject json = new JSONObject();
                    try {
                        json.put("targetId", bean.getId());
                        json.put("zanUserId", currentUserId);
                        json.put("zanedUserId", bean.getUserId());
                        json.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String params = json.toString();
                    RequestBody body = RequestBody.create(
                            MediaType.f("application/json; charset=utf-8"), params);
                    like(body);
                }
                // The bean is updated so that a rebind after scrolling shows the new state.
                bean.setZan(!isLiked);
                bean.setZanCount(count);

                // Mirrors the bind rule: a count of 1 shows "1", while 0 shows an empty label.
                if (count > 0) {
                    holder.zanCountView.setText(String.valueOf(count));
                } else {
                    holder.zanCountView.setText("");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setListener(OnReplyAddedListener listener) {
        this.listener = listener;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView identityView;
        public TextView contentView;
        public TextView timeView;
        public ImageView avatarView;
        public ImageView zanIconView;
        public TextView zanCountView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.log_content);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.nick_name);
            identityView = itemView.findViewById(R.id.identity);
            zanCountView = itemView.findViewById(R.id.zan_count);
            zanIconView = itemView.findViewById(R.id.zan_icon);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    // region 网络请求
    public final void sendReply(RequestBody body, CommentBean bean, DiaryListCommentDialog d) {
        // Runs asynchronously; Retrofit delivers onResponse or onFailure later, on the main thread
        // on Android.
        ApiClient.getInstance().create(CommentService.class).reply(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse r = response.body();
                // A null body, such as from an HTTP error status, shows the generic failure toast.
                if (r != null) {
                    // On code 0 the input dialog is closed with state loss allowed, since the
                    // response may arrive after the activity has saved its state.
                    if (r.getCode() == 0) {
                        d.dismissAllowingStateLoss();
                        CommentBean reply = r.getData();
                        if (reply != null) {
                            // New replies go to position 0, so the newest shows first, and
                            // notifyItemInserted(0) keeps the RecyclerView in step with the list.
                            comments.add(0, reply);
                            DiaryReplyDetailAdapter.this.notifyItemInserted(0);
                            listener.onReplyAdded();
                        }
                    } else if (r.getCode() == 13002) {
                        Toast.makeText(context, r.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void like(RequestBody body) {
        ApiClient.getInstance().create(CommentService.class).like(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse r = response.body();
                // Success needs both a body and code 0, and since the UI was already updated on
                // tap, nothing more is done.
                if (r != null && r.getCode() == 0) {
                    return;
                } else {
                    Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void cancelLike(RequestBody body) {
        // Handled the same way as like, differing only in the endpoint and the toast text.
        ApiClient.getInstance().create(CommentService.class).cancelLike(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse r = response.body();
                if (r != null && r.getCode() == 0) {
                    return;
                } else {
                    Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    // endregion

    public SpannableString buildReplyNameSpan(final CommentBean bean) {

        // The span covers the whole name, so a tap anywhere on it opens that user's profile.
        SpannableString ss = new SpannableString(bean.getReplyedUserName());
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                // Opens the profile of the bean's replyedUserId, the replied-to user whose name it is.
                intent.putExtra("userId", bean.getReplyedUserId());
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolors the link and removes the underline that super.updateDrawState applies.
                ds.setColor(context.getResources().getColor(2131099683));
                ds.setUnderlineText(false);
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setSocket(LiveMessageSocket socket) {
        this.socket = socket;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Reads the user id on each attach, giving -1 when no id is stored under that key.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
    }
}

/*
 * Binds a list of friend-request beans to RecyclerView rows. Each row shows agree and reject
 * buttons or a result text, chosen by the bean's status and direction, and each bind attaches four
 * fresh click listeners. Agree and reject go through respondToFriendRequest: it calls
 * handleFriendApply, and on code 0 it stores the status on the bean and updates the row, while
 * code 12017 opens a VIP dialog whose cancel sends a reject. Ignoring a request enqueues
 * ignoreFriendApply and removes the row at once. The static accessors let the listener classes
 * reach the context, the list, the layout manager and the progress dialog.
 */
package com.sy.sgxy.message.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.message.bean.FriendIgnoreResponse;
import com.sy.sgxy.message.bean.FriendOPResponse;
import com.sy.sgxy.message.bean.MessageApplyFriendBean;
import com.sy.sgxy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import n5.ApiClient;
import n5.DateFormatUtil;
import n5.DensityUtil;

import o1.i_2;
import o1.z_2;

import p4.FriendApi2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import x1.h_2;

public class MessageApplyFriendAdapter extends RecyclerView.Adapter<MessageApplyFriendAdapter.ApplyViewHolder> {

    /**
     * Filled in onAttachedToRecyclerView; RemoveRequestClickListener reads its visible range, so
     * the adapter must be attached before any remove click runs.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Created by the first remove click and reused by later ones.
     */
    public ProgressDialog progressDialog;

    public Context context;
    /**
     * The constructor stores this reference without copying, so removals made by
     * RemoveRequestClickListener change the caller's list, and the positions and indexOf lookups
     * below all read this same list.
     */
    public List<MessageApplyFriendBean> friendRequests;

    public MessageApplyFriendAdapter(Context context, List<MessageApplyFriendBean> friendRequests) {
        this.context = context;
        this.friendRequests = friendRequests;
    }

    /**
     * These static helpers give the listener classes in this package access to the adapter's
     * fields and private-looking work without holding more than the adapter itself.
     */
    public static Context getContext(MessageApplyFriendAdapter adapter) {
        return adapter.context;
    }

    public static LinearLayoutManager getLayoutManager(MessageApplyFriendAdapter adapter) {
        return adapter.layoutManager;
    }

    public static ProgressDialog getProgressDialog(MessageApplyFriendAdapter adapter) {
        return adapter.progressDialog;
    }

    public static ProgressDialog setProgressDialog(MessageApplyFriendAdapter adapter, ProgressDialog progressDialog) {
        adapter.progressDialog = progressDialog;
        return progressDialog;
    }

    public static void callIgnoreFriendRequest(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean) {
        adapter.ignoreFriendRequest(bean);
    }

    public static List<MessageApplyFriendBean> getFriendRequests(MessageApplyFriendAdapter adapter) {
        return adapter.friendRequests;
    }

    public static void callRespondToFriendRequest(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean, Integer status, ApplyViewHolder holder) {
        adapter.respondToFriendRequest(bean, status, holder);
    }

    /**
     * Non-static inner class: each holder keeps a reference to its adapter, and all views are
     * looked up once here and reused when the holder is rebound.
     */
    public class ApplyViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nicknameView;
        public ImageView ignoreIcon;
        public TextView ageView;
        public ImageView sexIcon;
        public TextView sexText;
        public ImageView statusIcon;
        public TextView occupationView;
        public TextView createTimeView;
        public TextView majorView;
        public TextView inviteContentView;
        public TextView ignoreTextView;
        public TextView rejectButton;
        public TextView agreeButton;
        public TextView resultView;

        public ApplyViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            ignoreIcon = itemView.findViewById(R.id.ic_ignore);
            ageView = itemView.findViewById(R.id.tv_age);
            sexIcon = itemView.findViewById(R.id.ic_sex);
            sexText = itemView.findViewById(R.id.sex);
            statusIcon = itemView.findViewById(R.id.ic_status);
            occupationView = itemView.findViewById(R.id.tv_occupation);
            createTimeView = itemView.findViewById(R.id.time);
            majorView = itemView.findViewById(R.id.act_content);
            inviteContentView = itemView.findViewById(R.id.invite);
            ignoreTextView = itemView.findViewById(R.id.ignore);
            rejectButton = itemView.findViewById(R.id.reject);
            agreeButton = itemView.findViewById(R.id.agree);
            resultView = itemView.findViewById(R.id.tv_result);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so the count drops as soon as a row is removed from it.
        return friendRequests.size();
    }

    @NonNull
    @Override
    public ApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_apply_friend, parent, false);
        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyViewHolder holder, int position) {

        // This bean, and for the remove listener this position, are captured by the listeners
        // below and stay fixed until the holder is bound again.
        final MessageApplyFriendBean bean = friendRequests.get(position);

        //头像
        z_2 roundedCorners = new z_2(DensityUtil.dp2px(context, 6));
        h_2 options = new h_2().k0(new i_2(), roundedCorners);
        Glide.u(context).s(bean.getFriendsUserAvatar()).a(options).x0(holder.avatarView);
        // Avatar clicks open the requester's profile for this bean's friendsUserId.
        holder.avatarView.setOnClickListener(new ProfileClickListener(this, bean));

        //昵称
        holder.nicknameView.setText(bean.getFriendsUserNickName());

        //性别
        bean.getFriendsUserSex();

        //年龄
        holder.ageView.setText(String.valueOf(bean.getFriendsUserAge()));

        //职业
        holder.occupationView.setText(bean.getFriendsUserZhiye());

        holder.createTimeView.setText(DateFormatUtil.formatTime(bean.getCreateTime()));

        //专业
        holder.majorView.setText(bean.getFriendsUserZhuanye());

        //邀请内容
        String inviteContent = bean.getInviteContent();
        // Null or empty text hides the view; VISIBLE is set again in the other branch because a
        // recycled holder may still be GONE from an earlier row.
        if (TextUtils.isEmpty(inviteContent)) {
            holder.inviteContentView.setVisibility(View.GONE);
        } else {
            holder.inviteContentView.setText(inviteContent);
            holder.inviteContentView.setVisibility(View.VISIBLE);
        }

        // Status 0 shows the buttons, 1 the agreed text, and any other value, such as 2, the
        // rejected text. All three views are set in each branch so no state leaks from a recycled
        // holder. Example: status 1 with direction 0 hides both buttons and shows 你同意了TA的结伴邀请.
        if (bean.getStatus() == 0) {
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.resultView.setVisibility(View.GONE);
        } else if (bean.getStatus() == 1) {
            holder.rejectButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            // Direction 0 picks the 你 wording; every other direction picks the TA wording.
            if (bean.getDirection() == 0) {
                holder.resultView.setText("你同意了TA的结伴邀请");
            } else {
                holder.resultView.setText("TA同意了你的结伴邀请");
            }
        } else {
            holder.rejectButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            if (bean.getDirection() == 0) {
                holder.resultView.setText("你拒绝了TA的结伴邀请");
            } else {
                holder.resultView.setText("TA拒绝了你的结伴邀请");
            }
        }

        // New listeners replace those left from the holder's previous bean on each bind.
        holder.ignoreTextView.setOnClickListener(new RemoveRequestClickListener(this, position, bean));
        holder.agreeButton.setOnClickListener(new AgreeClickListener(this, bean, holder));
        holder.rejectButton.setOnClickListener(new RejectClickListener(this, bean, holder));
    }

    /**
     * Only failures reach the screen, as a toast; the row itself is removed by
     * RemoveRequestClickListener without waiting for this reply.
     */
    public final void ignoreFriendRequest(MessageApplyFriendBean bean) {
        ApiClient.getInstance().create(FriendApi2.class).ignoreFriendApply(
                bean.getUserId(),
                bean.getFriendsUserId()
        ).enqueue(new Callback<FriendIgnoreResponse>() {
            @Override
            public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                FriendIgnoreResponse friendIgnoreResponse = response.a();
                // A null result or a non-zero code counts as failure.
                if (friendIgnoreResponse == null || friendIgnoreResponse.getCode() != 0) {
                    Toast.makeText(MessageApplyFriendAdapter.this.context, "操作失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                Toast.makeText(MessageApplyFriendAdapter.this.context, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * status is 1 for agree or 2 for reject. On success the bean takes the status, and the holder's
     * views are updated directly, with no notify call, while it still shows this bean; else the
     * bean's row is notified as changed. Code 12017 opens the VIP dialog. Any other non-zero code
     * changes nothing on screen.
     */
    public final void respondToFriendRequest(final MessageApplyFriendBean bean, final Integer status, final ApplyViewHolder holder) {
        // The request carries the bean's user id, the other user's id and the chosen status.
        ApiClient.getInstance().create(FriendApi2.class).handleFriendApply(
                bean.getUserId(),
                bean.getFriendsUserId(),
                status
        ).enqueue(new Callback<FriendOPResponse>() {
            @Override
            public void onResponse(Call<FriendOPResponse> call, Response<FriendOPResponse> response) {
                FriendOPResponse friendRespondResponse = response.a();
                // A null result leaves the bean's status unchanged, so the buttons stay for
                // another try.
                if (friendRespondResponse == null) {
                    Toast.makeText(MessageApplyFriendAdapter.this.context, "操作失败", Toast.LENGTH_LONG).show();
                } else {
                    if (friendRespondResponse.getCode() == 0) {
                        bean.setStatus(status);
                        // A holder recycled while the call ran shows another row by now, so the
                        // bean's own row is bound again from its new status instead.
                        // Comparing the Integer with an int literal unboxes it, so a null status
                        // would throw here. The callers shown pass only 1 or 2.
                        if (holder.getAdapterPosition() != friendRequests.indexOf(bean)) {
                            // Example: the bean sits at index 3, but its holder was rebound to
                            // index 7 while the call ran, so row 3 is notified and rebound from
                            // the new status.
                            notifyItemChanged(friendRequests.indexOf(bean));
                        } else if (status == 1) {
                            holder.rejectButton.setVisibility(View.GONE);
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.resultView.setVisibility(View.VISIBLE);
                            holder.resultView.setText("你同意了TA的结伴邀请");
                        } else if (status == 2) {
                            holder.rejectButton.setVisibility(View.GONE);
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.resultView.setVisibility(View.VISIBLE);
                            holder.resultView.setText("你拒绝了TA的结伴邀请");
                        }
                    } else if (friendRespondResponse.getCode() == 12017) {
                        // The bean and holder are passed on so the dialog's cancel can send the
                        // reject for the same row.
                        showVipLimitDialog(bean, status, holder);
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendOPResponse> call, Throwable t) {
                Toast.makeText(MessageApplyFriendAdapter.this.context, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The context is cast to FragmentActivity to reach its fragment manager, so the adapter must
     * be built with such an activity or this throws ClassCastException.
     */
    public final void showVipLimitDialog(final MessageApplyFriendBean bean, final Integer status, final ApplyViewHolder holder) {

        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("同意结伴");
        dialog.setMessage("学伴数量已达上限，购买VIP会员即可不限制学伴数量接受申请。");
        dialog.setCancelText("拒绝邀请");
        dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipDialogListener() {
            @Override
            public void onBuy() {
                // Buying only logs the AGREE_VIP analytics event here; the bean and the row stay
                // as they were.
                MobclickAgent.onEvent(context, "AGREE_VIP");
            }

            @Override
            public void onCancel() {
                // Cancel sends status 2 as a new request, and its reply goes through
                // respondToFriendRequest's handling like any other.
                respondToFriendRequest(bean, 2, holder);
            }
        });

        FragmentActivity activity = (FragmentActivity) context;
        dialog.show(activity.getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first RecyclerView's layout manager is kept, and the cast requires a
        // LinearLayoutManager or a subclass.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }
}

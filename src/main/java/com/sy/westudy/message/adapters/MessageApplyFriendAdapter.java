/*
 * RecyclerView adapter that shows one friend-request row per bean. onBindViewHolder fills a row
 * and attaches four click listeners that carry the adapter, the bean and, for agree and reject,
 * the holder. Those listeners call back into requestIgnoreFriend and sendFriendOp, which run
 * Retrofit calls asynchronously and update the bean or the row from the reply. A code 12017 reply
 * opens a VIP dialog whose cancel path sends the op again with status 2. The listeners read and
 * write the public fields directly.
 */
package com.sy.westudy.message.adapters;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.FriendOPResponse;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.remote.MessageApi;
import app.util.ApiClient;
import app.util.DateUtils;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MessageApplyFriendAdapter extends RecyclerView.Adapter<MessageApplyFriendAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself rather than a copy, so removals by IgnoreClickListener change
     * the caller's list too.
     */
    public List<MessageApplyFriendBean> beans;
    /**
     * Used for inflating, Glide, toasts and starting activities. showVipLimitDialog also casts it
     * to FragmentActivity.
     */
    public Context context;
    /**
     * Null until onAttachedToRecyclerView. IgnoreClickListener reads it to find the visible range.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Created lazily by IgnoreClickListener and shared across every row.
     */
    public ProgressDialog progressDialog;

    public MessageApplyFriendAdapter(Context context, List<MessageApplyFriendBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * A toast appears only when the call fails. That covers a network failure, a null body or a
     * non-zero code. Code 0 changes nothing here.
     */
    public final void requestIgnoreFriend(final MessageApplyFriendBean bean) { // 不再显示
        MessageApi messageApi = ApiClient.getInstance().create(MessageApi.class);
        Call<FriendIgnoreResponse> call = messageApi.getIgnoredFriends(bean.getUserId(), bean.getFriendsUserId());
        // The callbacks run later, after the caller has already updated the list.
        call.enqueue(new retrofit2.Callback<FriendIgnoreResponse>() {
            @Override
            public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                FriendIgnoreResponse friendIgnoreResponse = response.body();
                if (friendIgnoreResponse != null) {
                    if (friendIgnoreResponse.getCode() == 0) {

                    } else {
                        Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. The parent is
        // still passed so the layout params resolve.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_message_apply_friend_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        final MessageApplyFriendBean bean = beans.get(position);

        //加圆角
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 6.0F));
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already-cropped
        // square.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new CenterCrop(), roundedCorners);
        Glide.with(context).load(bean.getFriendsUserAvatar())
                .apply(requestOptions)
                .into(viewHolder.avatar);

        viewHolder.avatar.setOnClickListener(new OpenProfileClickListener(this, bean));

        viewHolder.name.setText(bean.getFriendsUserNickName());

        bean.getFriendsUserSex();

        viewHolder.age.setText(String.valueOf(bean.getFriendsUserAge()));
        viewHolder.identity.setText(bean.getFriendsUserZhiye());

        String time = DateUtils.formatSmartTime(bean.getCreateTime());
        viewHolder.time.setText(time);

        viewHolder.target.setText(bean.getFriendsUserZhuanye());

        String inviteContent = bean.getInviteContent();
        // isEmpty is true for both null and "", and either hides the invite line.
        if (TextUtils.isEmpty(inviteContent)) {
            viewHolder.inviteContent.setVisibility(View.GONE);
        } else {
            viewHolder.inviteContent.setText(inviteContent);
            viewHolder.inviteContent.setVisibility(View.VISIBLE);
        }

        // Status 0 is pending and shows both buttons. Every visibility is set in each branch, so a
        // recycled holder never keeps a previous row's state.
        if (bean.getStatus() == 0) {
            viewHolder.rejectButton.setVisibility(View.VISIBLE);
            viewHolder.agreeButton.setVisibility(View.VISIBLE);
            viewHolder.result.setVisibility(View.GONE);
        } else if (bean.getStatus() == 1) {
            viewHolder.rejectButton.setVisibility(View.GONE);
            viewHolder.agreeButton.setVisibility(View.GONE);

            viewHolder.result.setVisibility(View.VISIBLE);
            if (bean.getDirection() == 0) { // direction: 0-别人申请你， 你来决策  1-你申请别人， 别人决策
                viewHolder.result.setText("你同意了TA的结伴邀请");
            } else {
                viewHolder.result.setText("TA同意了你的结伴邀请");
            }
        } else { // 2-已拒绝
            viewHolder.rejectButton.setVisibility(View.GONE);
            viewHolder.agreeButton.setVisibility(View.GONE);

            viewHolder.result.setVisibility(View.VISIBLE);
            if (bean.getDirection() == 0) { // direction: 0-别人申请你， 你来决策  1-你申请别人， 别人决策
                viewHolder.result.setText("你拒绝了TA的结伴邀请");
            } else {
                viewHolder.result.setText("TA拒绝了你的结伴邀请");
            }
        }

        // A new listener is made on each bind, so it always holds the position and bean this
        // holder shows now.
        viewHolder.ignoreButton.setOnClickListener(new IgnoreClickListener(this, position, bean));

        viewHolder.agreeButton.setOnClickListener(new AgreeClickListener(this, bean, viewHolder));

        viewHolder.rejectButton.setOnClickListener(new RejectClickListener(this, bean, viewHolder));
    }

    /**
     * status 1 agrees and 2 rejects. On code 0 the bean takes the status, and the holder is updated
     * in place without a rebind while it still shows this bean; else the bean's row is rebound.
     * Code 12017 opens the VIP dialog. Any other non-zero code gives no feedback.
     */
    public final void sendFriendOp(final MessageApplyFriendBean bean, final Integer status, ViewHolder holder) {

        MessageApi messageApi = ApiClient.getInstance().create(MessageApi.class);
        // bindFriends carries the chosen status, 1 or 2, along with both user ids.
        Call<FriendOPResponse> call = messageApi.bindFriends(bean.getUserId(), bean.getFriendsUserId(), status);

        // The reply arrives after the click, and the holder may have been recycled for another row
        // by then.
        call.enqueue(new retrofit2.Callback<FriendOPResponse>() {
            @Override
            public void onResponse(Call<FriendOPResponse> call, Response<FriendOPResponse> response) {
                FriendOPResponse friendOPResponse = response.body();
                if (friendOPResponse != null) {
                    if (friendOPResponse.getCode() == 0) {
                        bean.setStatus(status);
                        // A holder recycled while the call ran shows another row by now, so the
                        // bean's own row is bound again from its new status instead.
                        // status is an Integer. Comparing it with an int literal unboxes it, so
                        // this compares values, not references.
                        if (holder.getAdapterPosition() != beans.indexOf(bean)) {
                            // indexOf matches by equals. For example, if the bean sits at index 4
                            // while the holder now shows row 9, only row 4 is rebound from the new
                            // status.
                            notifyItemChanged(beans.indexOf(bean));
                        } else if (status == 1) {
                            holder.rejectButton.setVisibility(View.GONE);
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.result.setVisibility(View.VISIBLE);
                            holder.result.setText("你同意了TA的结伴邀请");
                        } else if (status == 2) {
                            holder.rejectButton.setVisibility(View.GONE);
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.result.setVisibility(View.VISIBLE);
                            holder.result.setText("你拒绝了TA的结伴邀请");
                        }
                    } else if (friendOPResponse.getCode() == 12017) { // 当前用户的好友个数，达到上限
                        showVipLimitDialog(bean, status, holder);
                    }
                } else {
                    // A null body, such as from an HTTP error, gives a toast.
                    Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendOPResponse> call, Throwable t) {
                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * onBuy only logs the AGREE_VIP analytics event here. onCancel turns the agree into a reject
     * by sending status 2 with the same bean and holder, and that reply goes through
     * sendFriendOp's normal handling.
     */
    public final void showVipLimitDialog(MessageApplyFriendBean bean, Integer status, ViewHolder holder) {
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("同意结伴");
        dialog.setDescription("道友数量已达上限，购买VIP会员即可不限制道友数量接受申请。");
        dialog.setCancelText("拒绝邀请");

        dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(context, "AGREE_VIP");
            }

            @Override
            public void onCancel() {
                sendFriendOp(bean, 2, holder);
            }
        });
        // Needs context to be a FragmentActivity. Any other Context type throws
        // ClassCastException.
        FragmentManager ft = ((FragmentActivity) context).getSupportFragmentManager();

        //noinspection ConstantConditions
        dialog.show(ft, "JumpToBuyVipDialog");
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Set only on the first attach. The cast needs the RecyclerView to use a
        // LinearLayoutManager.
        if (layoutManager == null) {
            layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        }
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView name;
        public ImageView sexIcon;
        public ImageView ageIcon;
        public TextView sex;
        public TextView age;
        public ImageView identityIcon;
        public TextView identity;
        public TextView time;
        public TextView target;
        public TextView inviteContent;
        public TextView ignoreButton;
        public TextView rejectButton;
        public TextView agreeButton;
        public TextView result;

        /**
         * Views are looked up once per holder, so binds reuse these references instead of
         * searching the tree again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            ageIcon = itemView.findViewById(R.id.age_icon);
            age = itemView.findViewById(R.id.age);
            sexIcon = itemView.findViewById(R.id.sex_icon);
            sex = itemView.findViewById(R.id.sex);
            identityIcon = itemView.findViewById(R.id.identity_icon);
            identity = itemView.findViewById(R.id.identity);
            time = itemView.findViewById(R.id.time);
            target = itemView.findViewById(R.id.target);
            inviteContent = itemView.findViewById(R.id.invite_content);
            ignoreButton = itemView.findViewById(R.id.btn_ignore);
            rejectButton = itemView.findViewById(R.id.btn_reject);
            agreeButton = itemView.findViewById(R.id.btn_agree);
            result = itemView.findViewById(R.id.result);
        }
    }

}

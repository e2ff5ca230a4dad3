/*
 * Shows friend requests in a RecyclerView: each row binds an applicant's avatar, nickname, VIP
 * badge and major, then either the ignore and agree buttons for a pending request or a
 * finished-status label. Each row gets three click listeners, and each one hands its click to
 * AspectManager.aroundOnClick along with a join point. Agreeing posts status 1 through
 * sendApplyResponse, ignoring goes through IgnoreClickListener, which calls ignoreFriend and drops
 * the row, and the avatar opens a profile screen. Server replies arrive in Retrofit callbacks that
 * update the bean and the captured holder's views, or show a failure toast.
 */
package com.sy.sgxy.message.adapters;

import android.app.ProgressDialog;
import android.content.Context;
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

import network.ApiClient;

import api.FriendApi2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import closures.AgreeClickClosure;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aop.AspectManager;
import android.content.Intent;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import closures.ProfileClickClosure;

/**
 * 申请学伴消息卡片
 */
public class MessageStudyFriendApplyAdapter extends RecyclerView.Adapter<MessageStudyFriendApplyAdapter.ApplyViewHolder> {
    /**
     * Used to inflate rows, load avatars, show toasts and start activities; showVipLimitDialog
     * casts it to FragmentActivity, so that path needs an activity of that type.
     */
    public Context context;
    /**
     * The adapter keeps this very list; IgnoreClickListener removes entries from it directly, and
     * getItemCount reads its size.
     */
    public List<MessageApplyFriendBean> applyList;

    /**
     * Stays null until the adapter is first attached to a RecyclerView; IgnoreClickListener reads
     * it to find the visible row range.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Created on the first ignore click by IgnoreClickListener and reused by later ones.
     */
    public ProgressDialog progressDialog;

    public MessageStudyFriendApplyAdapter(Context context, List<MessageApplyFriendBean> applyList) {
        this.context = context;
        this.applyList = applyList;
    }

    @NonNull
    @Override
    public ApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false keeps the inflater from adding the row itself; RecyclerView attaches it,
        // while parent still supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_message_study_friend_apply, parent, false);
        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyViewHolder holder, int position) {
        // Every view and listener is set again on each bind, because a recycled holder still
        // carries whatever the previous row set on it.
        MessageApplyFriendBean itemData = applyList.get(position);
        // 头像
        Glide.with(context).load(itemData.getFriendsUserAvatar()).into(holder.avatar);
        holder.avatar.setOnClickListener(new ProfileClickListener(this,itemData));
        // 昵称
        holder.nickname.setText(itemData.getFriendsUserNickName());
        // vip标志
        holder.vipIcon.setVisibility(itemData.getIsVip() == 0 ? View.GONE : View.VISIBLE);
        // 专业
        holder.major.setText(itemData.getFriendsUserZhuanye());
        // 等待处理
        if(itemData.getStatus() == 0){
            // Status 0 is a pending request, the only state in which the ignore and agree buttons
            // show.
            holder.ignoreButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.statusBackgroundView.setBackgroundResource(R.drawable.message_apply_guardian_edit_proccess_bg);
        }
        // 已同意
        else if(itemData.getStatus() == 1){
            holder.ignoreButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusBackgroundView.setBackgroundResource(R.drawable.button_disabled);
            holder.statusText.setText("已同意");
        }
        // 已拒绝
        else {
            // Any status other than 0 or 1 lands here and is shown as rejected, for example 2 from
            // a refused request.
            holder.ignoreButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusBackgroundView.setBackgroundResource(R.drawable.button_disabled);
            holder.statusText.setText("已拒绝");
        }
        // The position is captured at bind time; IgnoreClickListener compares it against the
        // visible range and uses it as the index to remove, which is why removals rebind the rows
        // after it.
        holder.ignoreButton.setOnClickListener(new IgnoreClickListener(this,position,itemData));
        // The holder is passed along so the server reply can switch this row's buttons to the
        // status label without a rebind.
        holder.agreeButton.setOnClickListener(new AgreeClickListener(this,itemData,holder));
    }

    /**
     * Holds the row's views, looked up once in the constructor so binds need no findViewById
     * calls.
     */
    public class ApplyViewHolder extends RecyclerView.ViewHolder {

        public TextView statusBackgroundView;

        public ImageView avatar;

        public TextView nickname;

        public ImageView vipIcon;

        public TextView major;

        /**
         * 忽略按钮
         */
        public TextView ignoreButton;

        /**
         * 同意按钮
         */
        public TextView agreeButton;

        /**
         * 已处理状态
         */
        public TextView statusText;
        public ApplyViewHolder(@NonNull View itemView) {
            super(itemView);
            statusBackgroundView = itemView.findViewById(R.id.status_background_view);
            avatar = itemView.findViewById(R.id.card_guardian_avatar_iv);
            nickname = itemView.findViewById(R.id.card_guardian_name_tv);
            vipIcon = itemView.findViewById(R.id.vip_label_iv);
            major = itemView.findViewById(R.id.card_apply_major);
            ignoreButton = itemView.findViewById(R.id.btn_guardian_apply_ignore);
            agreeButton = itemView.findViewById(R.id.btn_guardian_apply_agree);
            statusText = itemView.findViewById(R.id.card_apply_status);
        }
    }

    @Override
    public int getItemCount() {
        return applyList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first attachment sets the manager; attaching to another RecyclerView later
        // keeps the first one. The cast needs a LinearLayoutManager or a subclass.
        if(layoutManager == null){
            layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        }
    }

    /**
     * 发向服务器发送拒绝接口
     */
    public final void ignoreFriend(MessageApplyFriendBean itemData){
        // 发送服务器拒绝消息
        FriendApi2 api = ApiClient.getInstance().create(FriendApi2.class);
        // Unlike sendApplyResponse, this neither sets the bean's status nor changes any view; the
        // caller removes the row instead.
        Call<FriendIgnoreResponse> call = api.ignoreFriendApply(itemData.getUserId(),itemData.getFriendsUserId());
        call.enqueue(new Callback<FriendIgnoreResponse>() {
            @Override
            public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                FriendIgnoreResponse ignoreResponse = response.body();
                // Retrofit gives a null body for non-2xx HTTP replies, so an HTTP error and a
                // non-zero code show the same toast; success needs no UI work here.
                if(ignoreResponse == null || ignoreResponse.getCode() != 0){
                    Toast.makeText(context,"操作失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                // Reached on network errors or when the reply cannot be converted.
                Toast.makeText(context,"操作失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the decision for one request, 1 to agree or 2 to refuse, and on code 0 stores the
     * status in the bean and redraws the given holder in place. For example, an agree reply of
     * 12017 opens the VIP dialog, whose cancel button calls this method again with 2, and a code 0
     * reply to that shows the rejected label.
     */
    public final void sendApplyResponse(MessageApplyFriendBean itemData, Integer status, ApplyViewHolder holder){
        FriendApi2 api = ApiClient.getInstance().create(FriendApi2.class);
        Call<FriendOPResponse> call = api.handleFriendApply(itemData.getUserId(),itemData.getFriendsUserId(),status);
        call.enqueue(new Callback<FriendOPResponse>() {
            @Override
            public void onResponse(Call<FriendOPResponse> call, Response<FriendOPResponse> response) {
                FriendOPResponse opResponse = response.body();
                if(opResponse != null) {
                    if (opResponse.getCode() == 0) {
                        // Storing the status in the bean keeps it when onBindViewHolder later
                        // rebinds the row.
                        itemData.setStatus(status);
                        if (status == 1){
                            holder.ignoreButton.setVisibility(View.GONE);
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText("已同意");
                            holder.statusBackgroundView.setBackgroundResource(R.drawable.button_disabled);
                        }
                        else if (status == 2){
                            holder.ignoreButton.setVisibility(View.GONE);
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText("已拒绝");
                            holder.statusBackgroundView.setBackgroundResource(R.drawable.button_disabled);
                        }
                    } else if(opResponse.getCode()== 12017){
                        showVipLimitDialog(itemData,status,holder);
                    }
                }
                else{
                    // A null body, as from an HTTP error status, ends here.
                    Toast.makeText(context,"操作失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendOPResponse> call, Throwable t) {
                Toast.makeText(context,"操作失败",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     *  同意时，学伴数量已达上限显示VIP会员弹窗
     */
    public final void showVipLimitDialog(MessageApplyFriendBean itemData,Integer status, ApplyViewHolder holder) {
        // Built fresh on each call and shown through the activity's fragment manager under a fixed
        // tag.
        JumpToBuyVipDialog jumpToVipDialog = new JumpToBuyVipDialog();
        jumpToVipDialog.setTitle("同意结伴");
        jumpToVipDialog.setMessage("学伴数量已达上限，购买VIP会员即可不限制学伴数量接受申请。");
        jumpToVipDialog.setCancelText("拒绝邀请");
        jumpToVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipDialogListener() {
            @Override
            public void onBuy() {
                // Only records an analytics event named AGREE_VIP; the request is not resent from
                // here.
                MobclickAgent.onEvent(context,"AGREE_VIP");
            }

            @Override
            public void onCancel() {
                // Refusing resends the same request with status 2; another 12017 reply would open
                // this dialog again.
                sendApplyResponse(itemData, 2, holder);
            }
        });
        jumpToVipDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * Agree-button listener; being static, it reaches the adapter only through the stored
     * reference, and it keeps the holder for the reply to update.
     */
    public static class AgreeClickListener implements View.OnClickListener{
        public final MessageStudyFriendApplyAdapter adapter;
        public final MessageApplyFriendBean bean;
        public final MessageStudyFriendApplyAdapter.ApplyViewHolder holder;
        public AgreeClickListener(MessageStudyFriendApplyAdapter adapter, MessageApplyFriendBean bean, MessageStudyFriendApplyAdapter.ApplyViewHolder holder) {
            this.adapter = adapter;
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // 点击逻辑交由切面执行
            try {
                // joinPoint is the static part set in this class's static initializer; the
                // listener serves as both this and target.
                JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
                AspectManager aspect = AspectManager.aspectOf();
                Object[] args = {this, view, point};
                aspect.aroundOnClick(new AgreeClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
        public static JoinPoint.StaticPart joinPoint = null;
        /**
         * Takes the same three values, in the same order, that onClick puts in the closure's
         * argument array.
         */
        public static final void agreeRequest(AgreeClickListener outer, View view, JoinPoint joinPoint) {
            Integer status = 1;
            // The bean takes the new status only once the server replies with code 0.
            outer.adapter.sendApplyResponse(outer.bean, status, outer.holder);
        }
        // 切面连接点的静态信息
        static {
            Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", AgreeClickListener.class);
            // Describes a method-execution of a public void onClick(View v); the string "1" is the
            // public modifier flag.
            joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageStudyFriendApplyAdapter$3", "android.view.View", "v", "", "void"), 149);
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Avatar listener; it holds only the adapter and bean because opening a profile needs no row
     * views.
     */
    public static class ProfileClickListener implements  View.OnClickListener{
        public final MessageStudyFriendApplyAdapter adapter;
        public final MessageApplyFriendBean bean;
        public ProfileClickListener(MessageStudyFriendApplyAdapter adapter, MessageApplyFriendBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // 点击逻辑交由切面执行
            try {
                JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
                AspectManager aspect = AspectManager.aspectOf();
                Object[] args = {this, v, point};
                aspect.aroundOnClick(new ProfileClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
        public static JoinPoint.StaticPart joinPoint = null;
        public static final void openProfile(ProfileClickListener outer, View view, JoinPoint joinPoint) {
            Intent intent = new Intent(outer.adapter.context, PersonalInfoActivityKotlin.class);
            // The extra key is userId, but its value is the bean's friendsUserId, the same id both
            // server calls send as their second argument.
            intent.putExtra("userId",outer.bean.getFriendsUserId());
            outer.adapter.context.startActivity(intent);
        }
        // 切面连接点的静态信息
        static {
            Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", ProfileClickListener.class);
            joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageStudyFriendApplyAdapter$1", "android.view.View", "v", "", "void"), 87);
        }

        /**
         * The unchecked cast to T lets checked throwables pass through onClick, which declares
         * none; the RuntimeException return type only lets the call follow throw.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

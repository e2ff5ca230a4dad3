/*
 * Shows a list of study-friend requests and lets the user agree to a request, ignore it, or open
 * the requester's profile. Each row is bound from a MessageApplyFriendBean, and its status (0
 * pending, 1 agreed, anything else refused) decides whether the buttons or a result label appear.
 * Clicks go to three static listener classes, which wrap the click in a join point and pass it to
 * AspectManager.aroundClick. The handlers then call back into the adapter's request methods:
 * applyFriendStart, showVipDialog and ignoreFriend. The adapter's shared state is the list, the
 * captured layout manager and one lazily created progress dialog.
 */
package com.sy.westudy.message.adapters;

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
import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.FriendOPResponse;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.remote.MessageApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import click.AgreeClickAction;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import click.IgnoreClickAction;
import android.content.Intent;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import click.OpenProfileClickAction;

/**
 * 接受学习好友邀请
 */
public class MessageStudyFriendApplyAdapter extends RecyclerView.Adapter<MessageStudyFriendApplyAdapter.ViewHolder> {

    /**
     * Used for inflating rows, Glide, toasts, the progress dialog and starting activities.
     * showVipDialog casts it to FragmentActivity, so the VIP path works only when it is one.
     */
    public Context context;
    /**
     * This list is passed in by the caller and is not copied. The ignore handler removes entries
     * from it, and applyFriendStart changes a bean's status in place so that later rebinds show
     * the same state.
     */
    public List<MessageApplyFriendBean> applyFriends;
    /**
     * Stays null until onAttachedToRecyclerView runs. The ignore handler reads it to check
     * visibility, so a click before the adapter is attached would fail.
     */
    public LinearLayoutManager layoutManager;

    public MessageStudyFriendApplyAdapter(Context context, List<MessageApplyFriendBean> applyFriends) {
        this.context = context;
        this.applyFriends = applyFriends;
    }

    @Override
    public int getItemCount() {
        return applyFriends.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the row's layout params are resolved.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_message_study_friend_apply,
                parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Row state comes entirely from the bean at this position, so a recycled holder is fully
        // reset below.
        MessageApplyFriendBean bean = applyFriends.get(position);

        Glide.with(context).load(bean.getFriendsUserAvatar()).into(holder.avatarView);

        // New listeners are created on every bind so that each one captures the bean and position
        // of the row's current occupant, not those of an earlier row that used this holder.
        holder.avatarView.setOnClickListener(new OpenProfileClickListener(this, bean));

        holder.nameView.setText(bean.getFriendsUserNickName());
        // A VIP flag of 0 hides the badge; any other value shows it.
        holder.vipFlagView.setVisibility(bean.getIsVip() == 0 ? View.GONE : View.VISIBLE);
        holder.targetView.setText(bean.getFriendsUserZhuanye());

        // All three branches set every view's visibility, because a recycled holder may still show
        // the previous row's buttons or label.
        if (bean.getStatus() == 0) {
            holder.ignoreButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.resultView.setVisibility(View.GONE);
            holder.stateView.setBackgroundResource(R.drawable.apply_friend_state_normal);
        } else if (bean.getStatus() == 1){
            holder.ignoreButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            holder.stateView.setBackgroundResource(R.drawable.apply_friend_state_done);
            holder.resultView.setText("已同意");
        } else {
            holder.ignoreButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            holder.stateView.setBackgroundResource(R.drawable.apply_friend_state_done);
            holder.resultView.setText("已拒绝");
        }

        // The position is fixed at bind time. After a removal, the ignore handler's
        // notifyItemRangeChanged rebinds the later rows, which gives them listeners with their new
        // positions.
        holder.ignoreButton.setOnClickListener(new IgnoreClickListener(this, position, bean));

        // The holder is captured so that the agree result can update this row's views directly
        // without a rebind.
        holder.agreeButton.setOnClickListener(new AgreeClickListener(this, bean, holder));
    }

    /**
     * Created on the first ignore click and reused for every later one.
     */
    public ProgressDialog progressDialog;

    /**
     * 提交对好友申请的处理结果（1 同意，2 拒绝）
     */
    public final void applyFriendStart(MessageApplyFriendBean bean, Integer status, ViewHolder holder) {
        // Sends the user id, the friend's id and the chosen status. Retrofit on Android delivers
        // the callback on the main thread, so the views can be touched directly inside it.
        ApiClient.getInstance().create(MessageApi.class).bindFriends(
                        bean.getUserId(), bean.getFriendsUserId(), status
                )
                .enqueue(new Callback<FriendOPResponse>() {
                    @Override
                    public void onResponse(Call<FriendOPResponse> call, Response<FriendOPResponse> response) {
                        FriendOPResponse resp = response.body();
                        if (resp != null) {
                            // Code 0 means the change was accepted. The bean's status is set
                            // first, so a later rebind agrees with the views changed here.
                            if (resp.getCode() == 0) {
                                bean.setStatus(status);
                                if (status == 1) {
                                    holder.ignoreButton.setVisibility(View.GONE);
                                    holder.agreeButton.setVisibility(View.GONE);
                                    holder.resultView.setVisibility(View.VISIBLE);
                                    holder.resultView.setText("已同意");
                                    holder.stateView.setBackgroundResource(R.drawable.apply_friend_state_done);
                                } else if (status == 2) {
                                    holder.ignoreButton.setVisibility(View.GONE);
                                    holder.agreeButton.setVisibility(View.GONE);
                                    holder.resultView.setVisibility(View.VISIBLE);
                                    holder.resultView.setText("已拒绝");
                                    holder.stateView.setBackgroundResource(R.drawable.apply_friend_state_done);
                                }
                            } else if (resp.getCode() == 12017) {
                                showVipDialog(bean, status, holder);
                            }
                        } else {
                            // A null body, for example from a non-success HTTP response, gets the
                            // same failure toast as a network error.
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
     * 显示vip信息
     */
    public final void showVipDialog(MessageApplyFriendBean bean, Integer status, ViewHolder holder) {
        // The dialog offers two ways out: buying VIP, or refusing the request.
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("同意结伴");
        dialog.setDescription("道友数量已达上限，购买VIP会员即可不限制道友数量接受申请。");
        dialog.setCancelText("拒绝邀请");
        dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                // Buying only records an analytics event. The request stays pending and nothing is
                // sent.
                MobclickAgent.onEvent(context,"AGREE_VIP");
            }

            @Override
            public void onCancel() {
                // Refusing sends status 2 through the same request path, so a success marks the
                // row as refused.
                applyFriendStart(bean, 2, holder);
            }
        });
        // The cast throws ClassCastException if the context is not a FragmentActivity.
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * 申请忽略
     */
    public final void ignoreFriend(MessageApplyFriendBean bean) {
        // Only a failure is reported, as a toast. The row is removed by the click handler, which
        // does not wait for this reply.
        ApiClient.getInstance().create(MessageApi.class)
                .getIgnoredFriends(bean.getUserId(), bean.getFriendsUserId())
                .enqueue(new Callback<FriendIgnoreResponse>() {
                    @Override
                    public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                        FriendIgnoreResponse resp = response.body();
                        if (resp == null || resp.getCode().intValue() != 0) {
                            Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                        Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first attach is captured, so attaching the adapter to a second RecyclerView
        // keeps the first one's manager.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }

    /**
     * Looks up each row's child views once, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView stateView;
        public ImageView avatarView;
        public TextView nameView;
        public ImageView vipFlagView;
        public TextView targetView;
        public TextView ignoreButton;
        public TextView agreeButton;
        public TextView resultView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // If the layout lacks any of these ids, the field is null and binding fails on it.
            stateView = itemView.findViewById(R.id.state);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            vipFlagView = itemView.findViewById(R.id.vip_flag);
            targetView = itemView.findViewById(R.id.target);
            ignoreButton = itemView.findViewById(R.id.btn_ignore);
            agreeButton = itemView.findViewById(R.id.btn_agree);
            resultView = itemView.findViewById(R.id.result);
        }
    }

    public static class AgreeClickListener implements View.OnClickListener {

        /**
         * Built once in the static initializer and shared by all instances. Every click creates
         * its own join point from this one static part.
         */
        public static JoinPoint.StaticPart staticPart = null;

        private final MessageStudyFriendApplyAdapter adapter;
        private final MessageApplyFriendBean bean;
        private final MessageStudyFriendApplyAdapter.ViewHolder viewHolder;

        static {
            initJoinPoints();
        }

        public AgreeClickListener(
                MessageStudyFriendApplyAdapter adapter,
                MessageApplyFriendBean bean,
                MessageStudyFriendApplyAdapter.ViewHolder viewHolder
        ) {
            this.adapter = adapter;
            this.bean = bean;
            this.viewHolder = viewHolder;
        }

        public static void initJoinPoints() {

            Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", AgreeClickListener.class);

            // Describes a public method-execution of onClick(View) returning void, using the class
            // name and number given here.
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$3",
                            "android.view.View",
                            "v",
                            "",
                            "void"), 147);
        }

        /// 同意好友申请
        public static void handleAgreeClick(AgreeClickListener agreeClickListener, View view, JoinPoint joinPoint) {
            //同意方法，发送个服务器
            agreeClickListener.adapter.applyFriendStart(agreeClickListener.bean, 1, agreeClickListener.viewHolder);
        }

        /**
         * onClick does not call handleAgreeClick itself. It packs this listener, the view and a
         * new join point into an AgreeClickAction and hands the result to
         * AspectManager.aroundClick. handleAgreeClick is the method that submits status 1 through
         * applyFriendStart.
         */
        @Override
        public void onClick(View v) {
            try {
                AgreeClickAction action = new AgreeClickAction(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)});
                AspectManager.aspectOf().aroundClick(action.linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                // Any Throwable from aroundClick is thrown on unchanged, including checked ones,
                // instead of being wrapped.
                throw sneakyThrow(t);
            }
        }

        // 不经包装地重新抛出任意异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast is erased at run time, so the original throwable is what
            // propagates. The method never returns, and its RuntimeException return type only lets
            // callers write throw.
            throw (T) thrown;
        }
    }

    public static class IgnoreClickListener implements View.OnClickListener {

        /**
         * Shared by all instances and created once in the static block, the same way as in
         * AgreeClickListener.
         */
        public static JoinPoint.StaticPart staticPart = null;

        private final MessageStudyFriendApplyAdapter adapter;
        private final int position;
        private final MessageApplyFriendBean bean;

        static {
            initJoinPoints();
        }

        public IgnoreClickListener(
                MessageStudyFriendApplyAdapter adapter,
                int position,
                MessageApplyFriendBean bean
        ) {
            this.adapter = adapter;
            this.position = position;
            this.bean = bean;
        }

        public static void initJoinPoints() {

            Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", IgnoreClickListener.class);

            // Same signature description as in AgreeClickListener, with this class name and
            // number.
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$2",
                            "android.view.View",
                            "v",
                            "",
                            "void"), 123);
        }

        //忽略好友申请
        public static void handleIgnoreClick(IgnoreClickListener ignoreClickListener, View view, JoinPoint joinPoint) {
            // These calls count partly visible rows too, despite the variable names.
            int firstCompletelyVisibleItemPosition = ignoreClickListener.adapter.layoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = ignoreClickListener.adapter.layoutManager.findLastVisibleItemPosition();
            // 只处理当前可见范围内的条目
            if (ignoreClickListener.position > lastCompletelyVisibleItemPosition || ignoreClickListener.position < firstCompletelyVisibleItemPosition) {
                // A click whose captured position is outside the visible range is dropped. For
                // example, if the first visible row is 3 and the last is 8, position 10 returns
                // here and nothing is sent or removed.
                return;
            }
            // 开始请求服务器
            if (ignoreClickListener.adapter.progressDialog == null) {
                // Empty title and message, so the dialog shows only a spinner.
                ignoreClickListener.adapter.progressDialog = ProgressDialog.show(ignoreClickListener.adapter.context, "", "");
            } else {
                ignoreClickListener.adapter.progressDialog.show();
            }
            //忽略方法，发送给服务器
            ignoreClickListener.adapter.ignoreFriend(ignoreClickListener.bean);
            // The row is removed right after the request is queued, whatever the server later
            // answers.
            ignoreClickListener.adapter.applyFriends.remove(ignoreClickListener.position);
            ignoreClickListener.adapter.notifyItemRemoved(ignoreClickListener.position);
            // Rows from the removed position onward are rebound so that their listeners capture
            // new positions. For example, in a list of 5, removing position 1 leaves 4 rows, and
            // this call rebinds from position 1 with a count of 4.
            ignoreClickListener.adapter.notifyItemRangeChanged(ignoreClickListener.position, ignoreClickListener.adapter.getItemCount());
            // Every step above runs on the main thread, so the dialog is dismissed before the
            // network reply arrives.
            if (ignoreClickListener.adapter.progressDialog != null && ignoreClickListener.adapter.progressDialog.isShowing()) {
                ignoreClickListener.adapter.progressDialog.dismiss();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Same route as the agree click. The action object and aroundClick decide when
                // handleIgnoreClick runs.
                IgnoreClickAction action = new IgnoreClickAction(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)});
                AspectManager.aspectOf().aroundClick(action.linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // 不经包装地重新抛出任意异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class OpenProfileClickListener implements View.OnClickListener {

        /**
         * One shared static part for all profile-click listeners, built in the static block.
         */
        public static JoinPoint.StaticPart staticPart = null;

        private final MessageStudyFriendApplyAdapter adapter;
        private final MessageApplyFriendBean bean;

        static {
            initJoinPoints();
        }

        public OpenProfileClickListener(
                MessageStudyFriendApplyAdapter adapter,
                MessageApplyFriendBean bean
        ) {
            this.adapter = adapter;
            this.bean = bean;
        }

        public static void initJoinPoints() {

            Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", OpenProfileClickListener.class);

            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$1",
                            "android.view.View",
                            "v",
                            "",
                            "void"), 85);
        }

        // 打开好友资料
        public static void openFriendProfile(OpenProfileClickListener clickListener, View view, JoinPoint joinPoint) {
            // Opens the profile of the user shown in this row, passing friendsUserId under the
            // "userId" extra.
            Intent intent = new Intent(clickListener.adapter.context, PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", clickListener.bean.getFriendsUserId());
            clickListener.adapter.context.startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            try {
                // Wraps the click exactly as the other listeners do, so any click handling in
                // AspectManager applies here too.
                OpenProfileClickAction action = new OpenProfileClickAction(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)});
                AspectManager.aspectOf().aroundClick(action.linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // 不经包装地重新抛出任意异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Same rethrow trick as above: the original throwable escapes onClick unchanged.
            throw (T) thrown;
        }
    }
}

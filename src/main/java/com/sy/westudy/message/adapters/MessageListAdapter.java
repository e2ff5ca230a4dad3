package com.sy.westudy.message.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupMemActivity;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailInfo;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.message.activity.SystemMessageActivity;
import com.sy.westudy.message.bean.MessageBean;
import com.sy.westudy.message.bean.MessageExtra;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import java.util.List;

import app.remote.GroupApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DateUtils;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于消息列表展示的适配器类。
 * 该适配器用于将消息数据绑定到RecyclerView的每个列表项中，并处理与消息相关的操作，
 * 比如显示未读消息数目、处理点击事件等功能。
 */
@Deprecated
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    // 是否处理类型为700的消息
    private boolean showSystemNotices = false;
    // 上下文对象，用于资源获取和事件响应
    private Context context;
    // 消息列表数据
    private List<MessageBean> messages;
    // 未读消息更新监听器
    private UnreadListener unreadListener;

    public void setDotMode(boolean dotMode) {
        isDotMode = dotMode;
    }

    private boolean isDotMode;

    /**
     * MessageListAdapter 构造函数
     *
     * @param context  上下文对象，用于资源获取和事件响应
     * @param messages 消息列表数据
     */
    public MessageListAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public MessageListAdapter(Context context, List<MessageBean> messages, boolean showSystemNotices) {
        this.context = context;
        this.messages = messages;
        this.showSystemNotices = showSystemNotices;
    }

    /**
     * 设置未读消息变化的监听器
     *
     * @param listener 未读消息更新监听器
     */
    public void setUnreadListener(UnreadListener listener) {
        this.unreadListener = listener;
    }

    /**
     * 返回RecyclerView中列表项的数量
     *
     * @return 列表项数量
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = messages.get(position).getType();

        // 根据消息类型返回视图类型
        if ("798".equals(type) || "799".equals(type) || "760".equals(type)) {
            return 1;
        } else {
            return 2; // 其他类型
        }
    }


    /**
     * 创建ViewHolder并绑定视图
     *
     * @param parent   父视图组
     * @param viewType 视图类型
     * @return 返回ViewHolder实例
     */
    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载消息项布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_list_item, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * 绑定数据到ViewHolder
     *
     * @param holder   消息ViewHolder
     * @param position 数据位置
     */
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageBean bean = messages.get(position);  // 获取当前消息对象
        String type = bean.getType();
        String count = String.valueOf(bean.getUnreadCount());

        if ("0".equals(count)) {
            holder.countView.setVisibility(View.GONE);  // 隐藏未读数量视图
            holder.dotView.setVisibility(View.GONE); // 隐藏未读标记视图
        } else if (isDotMode) {
            holder.countView.setVisibility(View.GONE);
            holder.dotView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.dotView.setVisibility(View.GONE);
            holder.countView.setText(count);  // 设置未读数量
            int padding = DensityUtil.dp2px(context, 6.0F);
            if (count.length() > 1) {  // 如果未读数量大于9
                holder.countView.setBackgroundResource(R.drawable.messge_dot_more);
                holder.countView.setPadding(padding, 0, padding, 0);
            } else {
                holder.countView.setBackgroundResource(R.drawable.message_tab_dot_single);
                holder.countView.setPadding(0, 0, 0, 0);
            }

        }


        Log.d("TAG", "onBindViewHolder: type" + type + bean.getContent());
        holder.getContentView().setText(bean.getContent());
        holder.getTimeView().setText(DateUtils.formatTimestamp(bean.getUpdateDateTime(), true));

// 使用 switch 判断 type 字符串
        switch (type) {
            case "100":
            case "103":
            case "104":
            case "105":
            case "116":
                MessageExtra messageExtra = bean.getExtras();// 获取消息的附加信息

                if (null != messageExtra) {
                    if (TextUtils.isEmpty(messageExtra.getFromAvatar())) {
                        String businessId = bean.getBusinessId();

                        long userId = 0L;
                        try {
                            // 使用 Long 类的 parseLong 方法解析字符串
                            userId = Long.parseLong(businessId);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        bindUserInfo(userId, holder); // 加载用户信息
                    } else {
                        holder.setAvatarUrl(messageExtra.getFromAvatar());
                        Glide.with(context).load(messageExtra.getFromAvatar()).into(holder.getAvatarView());
                        holder.getUserNameView().setText(messageExtra.getFromName());
                    }
                } else {
                    String businessId = bean.getBusinessId();
                    long userId = 0L;
                    try {
                        // 使用 Long 类的 parseLong 方法解析字符串
                        userId = Long.parseLong(businessId);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    bindUserInfo(userId, holder); // 加载用户信息
                }

                holder.getAvatarView().setOnClickListener(new AvatarClickListener(this, bean));// 设置头像的点击跳转

                holder.itemView.setOnClickListener(new ChatClickListener(this, bean, holder));// 跳转到私聊会话
                break;

            case "200":
            case "203":
            case "204":
            case "205":
            case "211":
            case "212":
            case "213":
            case "214":
            case "216":

                MessageExtra extra = bean.getExtras();

                if (null != extra) {
                    if (TextUtils.isEmpty(extra.getFromAvatar())) {
                        String groupId = bean.getBusinessId();
                        bindGroupInfo(groupId, holder);
                    } else {
                        Glide.with(context).load(extra.getFromAvatar()).into(holder.getAvatarView());
                        holder.getUserNameView().setText(extra.getFromName());

                        int groupType = extra.getGroupType();
                        if (groupType == 1) {
                        } else if (groupType == 2) {
                        }
                    }
                } else {
                    String groupId = bean.getBusinessId();// 群组的id值
                    bindGroupInfo(groupId, holder);
                }

                holder.getAvatarView().setOnClickListener(null);

                holder.itemView.setOnClickListener(new GroupClickListener(this, bean, holder, extra));
                break;
            case "700":
                if (showSystemNotices) {
                    MessageExtra noticeExtra = bean.getExtras();// 获取消息的附加信息

                    if (null != noticeExtra) {
                        if (TextUtils.isEmpty(noticeExtra.getFromAvatar())) {
                            String businessId = bean.getBusinessId();

                            long userId = 0L;
                            try {
                                // 使用 Long 类的 parseLong 方法解析字符串
                                userId = Long.parseLong(businessId);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            bindUserInfo(userId, holder); // 加载用户信息
                        } else {
                            holder.setAvatarUrl(noticeExtra.getFromAvatar());
                            Glide.with(context).load(noticeExtra.getFromAvatar()).into(holder.getAvatarView());
                            holder.getUserNameView().setText(noticeExtra.getFromName());
                        }
                    } else {
                        String businessId = bean.getBusinessId();
                        long userId = 0L;
                        try {
                            // 使用 Long 类的 parseLong 方法解析字符串
                            userId = Long.parseLong(businessId);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        bindUserInfo(userId, holder); // 加载用户信息
                    }
                    holder.getAvatarView().setOnClickListener(null);
                    holder.itemView.setOnClickListener(new PersonalInfoClickListener(this, bean, holder));
                }
                break;
            case "760":
                holder.getAvatarView().setImageResource(R.mipmap.icon_massage_official);
                holder.getUserNameView().setText("官方消息");
                holder.getAvatarView().setOnClickListener(null);
                holder.itemView.setOnClickListener(new SystemMessageClickListener(this, bean, holder));
                break;
            case "798":
            case "799":
                // 隐藏该列表项
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                break;
            default:
                break;
        }
    }

    /**
     * 使用用户ID绑定用户信息（如头像、用户名），并设置到ViewHolder
     *
     * @param userId 用户ID
     * @param holder 消息ViewHolder
     */
    private void bindUserInfo(long userId, MessageViewHolder holder) {
        ApiClient.getInstance().create(UserApi.class).getHomepage(userId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                // 获取用户基本信息
                PersonalInfoResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    PersonalInfo receiver = res.getData();
                    holder.setAvatarUrl(receiver.getAvatarUrl());
                    // 加载用户头像
                    Glide.with(context).load(receiver.getAvatarUrl()).into(holder.getAvatarView());
                    holder.getUserNameView().setText(receiver.getName());// 设置成员的名称信息
                } else {
                    // 数据获取失败的情况
                    Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 根据群组ID获取群组的简要信息并显示
     *
     * @param groupId 群组的ID值
     * @param holder  消息ViewHolder
     */
    private void bindGroupInfo(String groupId, MessageViewHolder holder) {
        Call<GroupInfoResponse> call = ApiClient.getInstance().create(GroupApi.class).getGroupSimpleInfo(groupId);
        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();// 当前群组信息
                if (null != groupInfoResponse && groupInfoResponse.getCode() == 0) { // 服务器返回成功的状态码值
                    GroupInfo info = groupInfoResponse.getData();
                    if (null != info) {
                        Glide.with(context).load(info.getAvatarFile()).into(holder.getAvatarView());
                        holder.getUserNameView().setText(info.getGroupName());
                        if (info.getType() == 1) {
                            holder.getTargetView().setText("讨论组");
                            holder.getTargetView().setBackgroundResource(R.drawable.live_room_owner_bg_shape);

                        } else {
                            holder.getTargetView().setText("打卡群");
                            holder.getTargetView().setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        }
                    } else {
                        // 提示服务器返回数据异常
                        Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 服务器返回数据异常
                    Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                // 服务器连接异常
                Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 标记未读消息为已读，更新UI，并通知监听器
     */
    private void markAsRead(MessageBean bean, MessageViewHolder holder) {
        // 如果未读消息数量已为0，则不做任何处理
        if (bean.getUnreadCount() == 0) {
            return;
        }

        // 将未读消息数量设置为0，并更新UI
        bean.setUnreadCount(0);
        if (isDotMode) {
            holder.dotView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        // 通知未读消息变化的监听器
        if (null != unreadListener) {
            unreadListener.onUnreadChanged();
        }
    }

    /**
     * 打卡群的点击跳转
     */
    private void openDakaGroup(String groupId, String userId, String extendGroupType) {

        Call<DakaGroupDetailResponse> call = ApiClient.getInstance().create(GroupApi.class).getClockGroupInfo(groupId,
                userId);

        call.enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse dakaGroupDetailResponse = response.body();// 群组信息
                if (null == dakaGroupDetailResponse || dakaGroupDetailResponse.getCode() != 0) {
                    Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
                    return;
                }

                DakaGroupDetailData data = dakaGroupDetailResponse.getData();

                if (null == data) {
                    return;
                }

                DakaGroupDetailInfo info = data.getGroupInfoVO();

                if (null == info) {
                    return;
                }


                // 判断当前群是否解散
                if (info.getIsUsed() == 0) {
                    Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                } else if (info.getIsUsed() == 1) { // 该群组存在，判断是否已经参与
                    if (info.isMember()) { // 已参与
                        int jumpNumber =
                                TextUtils.isEmpty(extendGroupType) ? 1 : 2;
                        Intent intent = new Intent(context,
                                com.sy.westudy.group.activity.DakaGroupMemActivity.class); // 携带标识跳转到成员打开页面。
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("jump", jumpNumber);
                        context.startActivity(intent);
                    } else { // 没有参与该打卡群组，但是服务器查询得到的数据没有被解散
                        Intent intent = new Intent(context,
                                DakaGroupGuestActivity.class); // 携带标识跳转到游客打开页面。
                        intent.putExtra("groupId", groupId);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 打开讨论组的点击跳转页面
     *
     * @param groupId          讨论组的唯一标识
     * @param userId           用户的唯一标识
     * @param extendGroupType: 标签类型
     */
    private void openDiscussGroup(String groupId, String userId, String extendGroupType) {
        Call<GroupInfoResponse> call = ApiClient.getInstance().create(GroupApi.class).getGroupInfo(groupId
                , userId);

        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();// 当前讨论组信息
                // 判断讨论组信息是否加载获取成功
                if (null == groupInfoResponse || groupInfoResponse.getCode() != 0) {
                    // 提示用户当前服务器返回数据异常
                    Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
                    return;
                }

                // 获取当前讨论组的详细信息
                GroupInfo info = groupInfoResponse.getData();

                if (null == info) {
                    // 提示服务器返回数据异常
                    Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
                    return;
                }

                // 判断当前群组是否存活
                if (info.getIsUsed() == 0) {
                    Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                } else if (info.getIsUsed() == 1) { // 群组存活
                    if (info.isMember()) { // 当前登录的用户，此时已经是群成员
                        // 设置跳转识别数值
                        int jumpNumber =
                                TextUtils.isEmpty(extendGroupType) ? 1 : 2;

                        Intent intent = new Intent(context, DiscussGroupMemActivity.class); // 携带标识跳转到成员打开页面。
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("jump", jumpNumber);
                        context.startActivity(intent);
                    } else { // 此时没有参与到讨论组内，是游客角色
                        Intent intent = new Intent(context,
                                DiscussGroupGuestActivity.class); // 携带标识跳转到游客打开页面。
                        intent.putExtra("groupId", groupId);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                // 服务器连接异常
                Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 未读消息数量变更的回调接口
     */
    public interface UnreadListener {
        void onUnreadChanged();  // 当未读消息数量变更时调用
    }

    /**
     * MessageViewHolder是消息项的ViewHolder，负责管理消息项中的视图组件
     * 它持有消息项视图中的所有视图控件引用，以便更新数据时进行视图管理
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private String avatarUrl; // 消息发送者的头像URL

        // 各个视图控件
        private ImageView avatarView; // 头像视图
        private TextView dotView; // 未读标记
        private TextView countView; // 未读数量显示

        private TextView targetView; // 群组类型标签

        private TextView userNameView; // 用户名显示

        private TextView contentView; // 消息内容显示

        private TextView timeView; // 时间显示

        private TextView officialFlagView;

        /**
         * 构造函数
         *
         * @param itemView 消息项视图
         */
        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // 获取视图控件
            avatarView = itemView.findViewById(R.id.avatar);
            dotView = itemView.findViewById(R.id.dot_view);
            countView = itemView.findViewById(R.id.count_view);
            targetView = itemView.findViewById(R.id.target);
            userNameView = itemView.findViewById(R.id.userName);
            contentView = itemView.findViewById(R.id.content);
            timeView = itemView.findViewById(R.id.time);
            officialFlagView = itemView.findViewById(R.id.official_flag);
        }

        public TextView getDotView() {
            return dotView;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView getTargetView() {
            return targetView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return avatarUrl;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getUserNameView() {
            return userNameView;
        }
    }


    public static class SystemMessageClickListener implements View.OnClickListener {
        private final MessageListAdapter adapter;
        private final MessageBean bean;
        private final MessageViewHolder holder;

        public SystemMessageClickListener(MessageListAdapter adapter, MessageBean bean, MessageViewHolder holder) {
            this.adapter = adapter;
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            adapter.markAsRead(bean, holder);// 标记为已读

            Intent intent = new Intent(adapter.context, SystemMessageActivity.class);
            adapter.context.startActivity(intent);
        }
    }

    public static class PersonalInfoClickListener implements View.OnClickListener {
        private final MessageListAdapter adapter;
        private final MessageBean bean;
        private final MessageViewHolder holder;

        public PersonalInfoClickListener(MessageListAdapter adapter, MessageBean bean, MessageViewHolder holder) {
            this.adapter = adapter;
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            adapter.markAsRead(bean, holder);// 标记为已读

            Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
            String businessId = bean.getBusinessId();
            long userId = -1;
            try {
                // 使用 Long 类的 parseLong 方法解析字符串
                userId = Long.parseLong(businessId);
            } catch (NumberFormatException e) {
            }
            intent.putExtra("userId", userId);
            adapter.context.startActivity(intent);
        }

    }

    public static class AvatarClickListener implements View.OnClickListener {
        private final MessageListAdapter adapter;
        private final MessageBean bean;

        public AvatarClickListener(MessageListAdapter adapter, MessageBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, com.sy.westudy.user.activity.PersonalInfoActivityKotlin.class);

            String businessId = bean.getBusinessId();
            long userId = 0L;

            try {
                // 使用 Long 类的 parseLong 方法解析字符串
                userId = Long.parseLong(businessId);
            } catch (NumberFormatException e) {
                return;
            }
            intent.putExtra("userId", userId);
            adapter.context.startActivity(intent);
        }
    }

    public static class ChatClickListener implements View.OnClickListener {
        private final MessageListAdapter adapter;
        private final MessageBean bean;
        private final MessageViewHolder holder;

        public ChatClickListener(MessageListAdapter adapter, MessageBean bean, MessageViewHolder holder) {
            this.adapter = adapter;
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            adapter.markAsRead(bean, holder);

            // 跳转到私聊会话
            Intent intent = new Intent(adapter.context, com.sy.westudy.message.activity.ChatActivityKt.class);
            String businessId = bean.getBusinessId();

            long userId = 0L;
            try {
                // 使用 Long 类的 parseLong 方法解析字符串
                userId = Long.parseLong(businessId);
            } catch (NumberFormatException e) {
                return;
            }
            intent.putExtra("toUserId", userId);
            intent.putExtra("name", holder.getUserNameView().getText().toString());
            intent.putExtra("avatar", holder.getAvatarUrl());
            adapter.context.startActivity(intent);
        }
    }

    public static class GroupClickListener implements View.OnClickListener {
        private final MessageListAdapter adapter;
        private final MessageBean bean;
        private final MessageViewHolder holder;

        private final MessageExtra extras;

        public GroupClickListener(MessageListAdapter adapter, MessageBean bean, MessageViewHolder holder, MessageExtra extras) {
            this.adapter = adapter;
            this.bean = bean;
            this.holder = holder;
            this.extras = extras;
        }

        @Override
        public void onClick(View v) {
            adapter.markAsRead(bean, holder);

            // 处理群组类型的点击跳转逻辑
            if (extras != null) {
                if (extras.getGroupType() == 1) {
                    // 讨论学习组的点击处理逻辑
                    adapter.openDiscussGroup(bean.getBusinessId(), String.valueOf(bean.getUserId()), extras.getTabType());
                } else if (extras.getGroupType() == 2) {
                    // 打卡群组的点击处理逻辑
                    adapter.openDakaGroup(bean.getBusinessId(), String.valueOf(bean.getUserId()), extras.getTabType());
                }
            }
        }
    }
}

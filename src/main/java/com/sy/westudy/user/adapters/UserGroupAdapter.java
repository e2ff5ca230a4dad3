/*
 * Fills a grid of group cards from a list of UserGroupBean and opens a group when its card is
 * tapped. onBindViewHolder writes the avatar, name, notice, member count and type flag into a
 * ViewHolder's cached views. It also installs a fresh ItemClickListener that holds the adapter and
 * that row's bean. A tap goes through AspectManager's around advice, and onItemClick, if reached,
 * picks the target activity from the bean's type and membership and starts it with the adapter's
 * context.
 */
package com.sy.westudy.user.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.user.bean.UserGroupBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.adapter.clicks.UserGroupAdapterClick;
import aspect.AspectManager;

/**
 * 个人主页“群组”页的列表（两列网格），点击进入群：成员进群聊页，非成员进访客页。
 */
public class UserGroupAdapter extends RecyclerView.Adapter<UserGroupAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference, not copied: getItemCount and each bind read the caller's list
     * directly, so any change to it needs a matching notify call.
     */
    private final List<UserGroupBean> groups;

    public UserGroupAdapter(Context context, List<UserGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the layout params come from it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_list_group_item, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        UserGroupBean group = groups.get(position);
        Glide.with(context).load(group.getAvatarFile()).into(holder.groupBgImage);
        holder.titleView.setText(group.getGroupName());
        // A null or empty notice shows the placeholder; a notice of only whitespace is shown as it
        // is.
        if (group.getGroupDesc() == null || "".equals(group.getGroupDesc())) {
            holder.contentView.setText("暂无公告");
        } else {
            holder.contentView.setText(group.getGroupDesc());
        }
        // A null count prints as 0: null gives "0人参与" and 12 gives "12人参与".
        holder.memCountView.setText((group.getGroupUserCount() == null ? 0 : group.getGroupUserCount()) + "人参与");
        // type 1: 讨论组, type 2: 打卡群
        if (group.getType() != null && group.getType() == 1) {
            holder.flagView.setText("讨论组");
            holder.flagView.setBackgroundResource(R.drawable.group_discuss_flag);
        } else if (group.getType() != null && group.getType() == 2) {
            holder.flagView.setText("打卡群");
            holder.flagView.setBackgroundResource(R.drawable.group_daka_flag);
        }
        // Each bind replaces the previous listener, so a recycled view always opens the group
        // bound to it last.
        holder.itemView.setOnClickListener(new ItemClickListener(this, group));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView groupBgImage;
        final TextView titleView;
        final TextView contentView;
        final TextView flagView;
        final TextView memCountView;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // The views are looked up once here, so binds avoid repeated findViewById calls.
            groupBgImage = itemView.findViewById(R.id.groupBg);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            flagView = itemView.findViewById(R.id.groupFlag);
            memCountView = itemView.findViewById(R.id.memCount);
        }
    }

    /** 点击一个群；点击体经切面（AspectManager.aroundClick）运行。 */
    public static class ItemClickListener implements View.OnClickListener {
        /**
         * Set once when the class loads and shared by every join point this listener makes.
         */
        public static JoinPoint.StaticPart staticPart;

        public final UserGroupAdapter adapter;
        public final UserGroupBean group;

        static {
            Factory factory = new Factory("UserGroupAdapter.java", ItemClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.UserGroupAdapter$ItemClickListener",
                            "android.view.View", "view", "", "void"), 100);
        }

        public ItemClickListener(UserGroupAdapter adapter, UserGroupBean group) {
            this.adapter = adapter;
            this.group = group;
        }

        /**
         * Routes by type and membership. A type 1 member opens GroupMemActivityKt, and a type 2
         * member opens it with isDaka true. A non-member opens the discuss or daka guest activity,
         * and a null or other type does nothing. Every route passes groupId.
         */
        public static void onItemClick(ItemClickListener listener, View view, JoinPoint joinPoint) {
            UserGroupBean group = listener.group;
            Integer type = group.getType();
            if (type == null || (type != 1 && type != 2)) {
                return;
            }
            Context context = listener.adapter.context;
            Intent intent;
            if (group.isGroupMember()) {
                intent = new Intent(context, GroupMemActivityKt.class);
                if (type == 2) {
                    intent.putExtra("isDaka", true);
                }
            } else {
                intent = new Intent(context, type == 1 ? DiscussGroupGuestActivity.class : DakaGroupGuestActivity.class);
            }
            intent.putExtra("groupId", group.getGroupId());
            context.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            try {
                // The closure carries this, view and joinPoint; onItemClick runs only if the
                // advice proceeds, so the advice can block the tap.
                AspectManager.aspectOf().aroundClick(new UserGroupAdapterClick(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // Erasure makes the cast unchecked, so the caught throwable leaves onClick unchanged,
            // checked ones included.
            throw (T) throwable;
        }
    }
}

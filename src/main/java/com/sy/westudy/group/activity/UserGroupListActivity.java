/*
 * Shows the signed-in user's groups in a pull-to-refresh list. When a row is tapped, it asks the
 * server for that group's details before opening a member or guest screen. setContentView inflates
 * the view binding. initViewsAndEvents then reads the user id from shared preferences, attaches an
 * adapter to the shared groupBeanList and starts loading through fetchUserGroups. The adapter
 * holds the same list instance that the activity refills, so calling notifyDataSetChanged after a
 * refill redraws the rows. Row taps call back into openDiscussGroup or openDakaGroup, chosen by
 * the group's type, and pass the stored user id as a string.
 */
package com.sy.westudy.group.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityUserGroupListBinding;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailInfo;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.user.bean.UserGroupResponse;
import com.sy.westudy.utils.SharedPreUtil;

import app.remote.GroupApi;
import app.remote.UserApi;
import app.util.ApiClient;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The binding field stays null until setContentView runs. getBinding and initViewsAndEvents read
 * it without a null check, so setContentView must run before either of them.
 */
public final class UserGroupListActivity extends BaseActivity {
    public @Nullable ActivityUserGroupListBinding binding;

    /**
     * This list is shared with the adapter by reference. fetchUserGroups clears and refills this
     * same instance rather than replacing it, which is what keeps the adapter's rows in step with
     * the data.
     */
    public List<UserGroupBean> groupBeanList;
    /**
     * Holds 0 until initViewsAndEvents loads the stored id, and 0 is also the fallback when no id
     * is stored.
     */
    public long userId = 0;

    public UserGroupAdapter adapter;

    /**
     * The layoutResId argument is not used, because the layout comes from the generated binding.
     * The status bar is styled right after the content view is attached.
     */
    @Override
    public void setContentView(int layoutResId) {
        binding = ActivityUserGroupListBinding.inflate(getLayoutInflater());
        super.setContentView(this.getBinding().getRoot());
        this.setStatusBar();
    }

    public final ActivityUserGroupListBinding getBinding() {
        return binding;
    }

    @Override
    public void initViewsAndEvents() {
        // Reads the user id stored under this preference key as it stands, falling back to 0.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", 0);

        this.getBinding().back.setOnClickListener(view -> this.finish());

        // The list is created before the adapter so that both refer to the one instance that later
        // fetches refill.
        groupBeanList = new ArrayList<>();
        setAdapter(new UserGroupAdapter(this, groupBeanList));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        final SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // Each pull reloads the groups. finishRefresh(100) closes the indicator after 100 ms
        // without waiting for the network reply, so the spinner does not track the request.
        refreshLayout.setOnRefreshListener(layout -> {
            fetchUserGroups();
            refreshLayout.finishRefresh(100);
        });
        // Shows the refresh animation as if the user had pulled the list down.
        refreshLayout.autoRefresh();
        this.getBinding().liveRecycler.setLayoutManager(linearLayoutManager);
        this.getBinding().liveRecycler.setAdapter(this.getAdapter());

        fetchUserGroups();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        // The binding in setContentView supplies the layout, so no resource id is returned here.
        return 0;
    }

    @Override
    public void setStatusBar() {
        // Colours the status bar plain white with no translucent overlay, then switches to light
        // mode so the icons are drawn dark and stay visible on white.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Loads the groups asynchronously, and Retrofit delivers the callbacks on the Android main
     * thread, so the list and adapter can be touched there. A body with code 0 counts as success.
     * Only a non-empty data list replaces the current rows, so a null or empty list leaves the
     * earlier rows on screen. A missing body, any other code, or a transport failure shows a long
     * toast instead.
     */
    public void fetchUserGroups() {
        ApiClient.getInstance().create(UserApi.class).getUserGroups(userId).enqueue(new Callback<UserGroupResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserGroupResponse> call, @NotNull Response<UserGroupResponse> response) {
                UserGroupResponse groupResponse = response.body();
                if (groupResponse != null && groupResponse.getCode() != null && groupResponse.getCode() == 0) {
                    List<UserGroupBean> beans = groupResponse.getData();
                    if (beans != null && beans.size() > 0) {
                        groupBeanList.clear();

                        groupBeanList.addAll(beans);
                        getAdapter().notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserGroupResponse> call, @NotNull Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the group before navigating, so a dissolved group gets a toast rather than a screen.
     * With isUsed 1, members go to GroupMemActivityKt and non-members go to
     * DiscussGroupGuestActivity, and both intents carry groupId. If isUsed is null or any value
     * other than 0 or 1, nothing happens. Null data, a non-zero code or a failed call shows the
     * fetch-error toast.
     */
    public void openDiscussGroup(String groupId, String userId) {
        Call<GroupInfoResponse> call = ApiClient.getInstance().create(GroupApi.class).getGroupInfo(groupId, userId);
        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(@NotNull Call<GroupInfoResponse> call, @NotNull Response<GroupInfoResponse> response) {
                GroupInfoResponse groupResponse = response.body();
                if (groupResponse != null && groupResponse.getCode() != null && groupResponse.getCode() == 0) {
                    GroupInfo groupInfo = groupResponse.getData();
                    if (groupInfo != null) {
                        // isUsed 0: dissolved group, 1: active group
                        if (groupInfo.getIsUsed() != null && groupInfo.getIsUsed() == 0) {
                            Toast.makeText(UserGroupListActivity.this, "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (groupInfo.getIsUsed() != null && groupInfo.getIsUsed() == 1) {
                            if (groupInfo.isMember()) {
                                Intent intent = new Intent(UserGroupListActivity.this, GroupMemActivityKt.class);
                                intent.putExtra("groupId", groupId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(UserGroupListActivity.this, DiscussGroupGuestActivity.class);
                                intent.putExtra("groupId", groupId);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(UserGroupListActivity.this, "获取群信息失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserGroupListActivity.this, "获取群信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<GroupInfoResponse> call, @NotNull Throwable t) {
                Toast.makeText(UserGroupListActivity.this, "获取群信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Follows the same flow as openDiscussGroup, but reads the status from data.groupInfoVO and
     * adds isDaka true to the member intent. A successful reply whose data or groupInfoVO is null
     * ends with no toast and no navigation.
     */
    public void openDakaGroup(String groupId, String userId) {
        Call<DakaGroupDetailResponse> call = ApiClient.getInstance().create(GroupApi.class).getClockGroupInfo(groupId, userId);
        call.enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(@NotNull Call<DakaGroupDetailResponse> call, @NotNull Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse groupResponse = response.body();
                if (groupResponse != null && groupResponse.getCode() != null && groupResponse.getCode() == 0) {
                    DakaGroupDetailData data = groupResponse.getData();
                    if (data != null && data.getGroupInfoVO() != null) {
                        DakaGroupDetailInfo info = data.getGroupInfoVO();
                        // isUsed 0: dissolved group, 1: active group
                        if (info.getIsUsed() != null && info.getIsUsed() == 0) {
                            Toast.makeText(UserGroupListActivity.this, "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (info.getIsUsed() != null && info.getIsUsed() == 1) {
                            if(info.isMember()) {
                                Intent intent = new Intent(UserGroupListActivity.this, GroupMemActivityKt.class);
                                intent.putExtra("isDaka", true);
                                intent.putExtra("groupId", groupId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(UserGroupListActivity.this, DakaGroupGuestActivity.class);
                                intent.putExtra("groupId", groupId);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    Toast.makeText(UserGroupListActivity.this, "获取群组资料失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<DakaGroupDetailResponse> call, @NotNull Throwable t) {
                Toast.makeText(UserGroupListActivity.this, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public @NotNull UserGroupAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(@NotNull UserGroupAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Binds UserGroupBean rows to layout_user_list_group_item. It reads the list it was given
     * directly, so changes to that list appear only after the owner calls notifyDataSetChanged.
     */
    public static final class UserGroupAdapter extends RecyclerView.Adapter<UserGroupAdapter.ViewHolder> {
        public final UserGroupListActivity activity;
        public final List<UserGroupBean> groups;

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NotNull UserGroupAdapter.ViewHolder holder, int position) {
            UserGroupBean group = groups.get(position);
            // Glide ties the image load to the activity's lifecycle and loads the avatar into the
            // row's background image.
            Glide.with(activity).load(group.getAvatarFile()).into(holder.getGroupBgImage());
            holder.getTitleView().setText(group.getGroupName());
            holder.getContentView().setText(group.getGroupDesc());
            // Appends the participation suffix to the member count, so a count of 12 is shown as
            // "12人参与".
            holder.getMemCountView().setText(group.getGroupUserCount().intValue() + "人参与");

            // Replaces the description set above with a placeholder when it is null or empty.
            // Calling equals on the literal keeps the null case from throwing.
            if("".equals(group.getGroupDesc()) || group.getGroupDesc() == null) {
                holder.getContentView().setText("暂无公告");
            }
            // type 1: discussion group, type 2: check-in group
            if (group.getType() != null && group.getType() == 1) {
                holder.getFlagView().setText("讨论组");
                holder.getFlagView().setBackgroundResource(R.drawable.group_discuss_flag);
            } else if (group.getType() != null && group.getType() == 2) {
                holder.getFlagView().setText("打卡群");
                holder.getFlagView().setBackgroundResource(R.drawable.group_daka_flag);
            }
            // The listener is set again on every bind, so a recycled row opens the group now at
            // its position. The user id is passed as a string, for example 0 becomes "0" when no
            // id was stored. Types other than 1 or 2 make the tap do nothing.
            holder.itemView.setOnClickListener(view -> {
                if (group.getType() != null && group.getType() == 1) {
                    activity.openDiscussGroup(group.getGroupId(), String.valueOf(activity.userId));
                } else if (group.getType() != null && group.getType() == 2) {
                    activity.openDakaGroup(group.getGroupId(), String.valueOf(activity.userId));
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it matches whatever
            // fetchUserGroups last put there.
            return groups.size();
        }

        @Override
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
            // only so the row gets the right layout parameters.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_list_group_item, parent, false);
            return new UserGroupAdapter.ViewHolder(itemView);
        }

        public UserGroupAdapter(@NotNull UserGroupListActivity context, @NotNull List<UserGroupBean> data) {
            super();

            this.activity = context;
            this.groups = data;
        }

        /**
         * Looks up the five child views once per inflated row, so binding does not repeat
         * findViewById. The casts expect groupBg to be an ImageView and the other ids to be
         * TextViews in the item layout.
         */
        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public final @NotNull ImageView groupBgImage;
            public final @NotNull TextView titleView;
            public final @NotNull TextView contentView;
            public final @NotNull TextView flagView;
            public final @NotNull TextView memCountView;

            public final @NotNull ImageView getGroupBgImage() {
                return groupBgImage;
            }

            public final @NotNull TextView getTitleView() {
                return titleView;
            }

            public final @NotNull TextView getContentView() {
                return contentView;
            }

            public final @NotNull TextView getFlagView() {
                return flagView;
            }

            public final @NotNull TextView getMemCountView() {
                return memCountView;
            }

            public ViewHolder(@NotNull View itemView) {
                super(itemView);
                View view = itemView.findViewById(R.id.groupBg);
                this.groupBgImage = (ImageView) view;
                view = itemView.findViewById(R.id.title);
                this.titleView = (TextView) view;
                view = itemView.findViewById(R.id.content);
                this.contentView = (TextView) view;
                view = itemView.findViewById(R.id.groupFlag);
                this.flagView = (TextView) view;
                view = itemView.findViewById(R.id.memCount);
                this.memCountView = (TextView) view;
            }
        }
    }
}

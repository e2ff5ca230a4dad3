/*
 * Lets the user pick friends for a new group. init wires the header, a horizontal strip of chosen
 * avatars, the friend list and a letter side bar, then calls loadFriends. loadFriends fetches
 * friends sorted into letter groups, and fillFriends flattens them into friends, marking the first
 * of each group with its letter. Each selection change from the list adapter stores the adapter's
 * SparseBooleanArray in checkedStates, whose keys are positions in friends, and rebuilds
 * selectedAvatars from it. The header's right text runs CreateGroupClickListener, which reads this
 * state through the static accessors and calls createGroup. On success the new group's id opens
 * GroupMemActivityKt.
 */
package com.sy.westudy.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.group.adapter.ChooseFriendAdapter;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.user.bean.FriendAllResponse;
import com.sy.westudy.user.bean.FriendSortData;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.SideBar;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

import app.remote.GroupApi;

import app.util.ApiClient;

import app.remote.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseFriendActivity extends BaseActivity {

    public RecyclerView selectedRecycler;
    public FriendAvatarAdapter selectedAdapter;
    /**
     * Avatar URLs of checked friends, in the key order of checkedStates. It is rebuilt on every
     * selection change and is the only data FriendAvatarAdapter shows.
     */
    public List<String> selectedAvatars;
    public RecyclerView friendRecycler;
    public ChooseFriendAdapter friendAdapter;
    /**
     * Null until the first selection change. Keys are positions in friends and values tell whether
     * that row is checked, so false entries can be present.
     */
    public SparseBooleanArray checkedStates;
    /**
     * The same list instance is handed to friendAdapter, so it must be changed in place and the
     * adapter notified afterwards.
     */
    public List<FriendBean> friends;
    /**
     * Holds -1 when no uid is stored in preferences. The value is sent both as the friend-list
     * query and as the group builder.
     */
    public long userId;
    public ProgressDialog progressDialog;

    // Accessors used by CreateGroupClickListener
    public static List<String> getSelectedAvatars(ChooseFriendActivity activity) {
        return activity.selectedAvatars;
    }

    public static long getUserId(ChooseFriendActivity activity) {
        return activity.userId;
    }

    public static SparseBooleanArray getCheckedStates(ChooseFriendActivity activity) {
        return activity.checkedStates;
    }

    public static List<FriendBean> getFriends(ChooseFriendActivity activity) {
        return activity.friends;
    }

    /**
     * Lets the listener start the request once it has built the JSON body.
     */
    public static void requestCreateGroup(ChooseFriendActivity activity, RequestBody jsonRequestBody) {
        activity.createGroup(jsonRequestBody);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_choose_friend;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    public final void init() {
        // Read before loadFriends at the end of init, because the friend request needs it.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        CustomBaseHeader customBaseHeader = (CustomBaseHeader) findViewById(R.id.header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                ChooseFriendActivity.this.finish();
            }

            @Override
            public void rightClick() {
            }

        });
        TextView tvRight = customBaseHeader.getTvRight();
        tvRight.setTextColor(Color.BLACK);

        // The header's right text acts as the confirm button for creating the group.
        tvRight.setOnClickListener(new CreateGroupClickListener(this));

        // Both lists are created before the adapters. friendAdapter keeps this friends instance,
        // and FriendAvatarAdapter reads selectedAvatars through the activity.
        friends = new ArrayList<>();
        selectedAvatars = new ArrayList<>();

        selectedRecycler = (RecyclerView) findViewById(R.id.choose_recycler);
        LinearLayoutManager selectedManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(selectedManager);
        selectedAdapter = new FriendAvatarAdapter();
        selectedRecycler.setAdapter(selectedAdapter);
        // Hidden until at least one friend is checked.
        selectedRecycler.setVisibility(View.GONE);

        friendRecycler = (RecyclerView) findViewById(R.id.friend_recycler);
        friendAdapter = new ChooseFriendAdapter(this, friends);
        friendAdapter.setListener(new ChooseFriendAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(SparseBooleanArray checkMap) {
                // The list is rebuilt from scratch on every change. For example, checkMap {0:true,
                // 3:false, 5:true} yields the avatars of friends 0 and 5 and the label 确定(2).
                selectedAvatars.clear();
                checkedStates = checkMap;
                for (int i = 0; i < checkMap.size(); i++) {
                    int key = checkMap.keyAt(i);
                    if (checkMap.get(key)) {
                        selectedAvatars.add(friends.get(key).getFriendsUserAvatar());
                    }
                }
                // The strip must be notified because selectedAvatars was changed in place.
                selectedAdapter.notifyDataSetChanged();
                if (selectedAvatars.size() > 0) {
                    tvRight.setText("确定(" + selectedAvatars.size() + ")");
                    selectedRecycler.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setText("确定");
                    selectedRecycler.setVisibility(View.GONE);
                }
            }
        });
        LinearLayoutManager friendManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        friendRecycler.setLayoutManager(friendManager);
        friendRecycler.setAdapter(friendAdapter);

        SideBar sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar passes the touched letter, which is matched against the markers
                // that fillFriends set.
                scrollToLetter(s);
            }
        });

        loadFriends();
    }

    public final void createGroup(RequestBody jsonRequestBody) {
        // The dialog stays up until the call ends, and both onResponse and onFailure dismiss it.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().create(GroupApi.class).createGroup(jsonRequestBody).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss();
                GroupInfoResponse body = response.body();
                // Only a body with code 0 counts as success. A null body, which Retrofit gives for
                // non-2xx responses, or any other code shows the failure toast.
                if (body != null && body.getCode() == 0) {
                    GroupInfo data = body.getData();
                    Intent intent = new Intent(ChooseFriendActivity.this, GroupMemActivityKt.class);
                    intent.putExtra("groupId", data.getGroupId());
                    startActivity(intent);
                    // Finishing removes the picker, so going back from the group screen does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void loadFriends() {
        ApiClient.getInstance().create(UserApi.class).getSortedFriends(userId).enqueue(new Callback<FriendAllResponse>() {
            @Override
            public void onResponse(Call<FriendAllResponse> call, Response<FriendAllResponse> response) {
                FriendAllResponse allResponse = response.body();
                // Success needs code 0 and non-null data. Any other outcome falls through to the
                // failure toast below.
                if (allResponse != null && allResponse.getCode() == 0) {
                    FriendSortData data = allResponse.getData();
                    if (data != null) {
                        // A null letter-A list is treated as the user having no friends at all,
                        // and then the other groups are not read.
                        if (data.getA() != null) {
                            fillFriends(data);
                        } else {
                            Toast.makeText(getApplicationContext(), "您还没有好友，请先添加道友后再创建！", Toast.LENGTH_LONG).show();
                            // The screen closes one second after the toast is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                        // Skips the failure toast for both the filled and the no-friends cases.
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "获取道友失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<FriendAllResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取道友失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Flattens the letter groups into one list; the first friend of each group carries its letter
    public final void fillFriends(FriendSortData data) {
        // Groups are appended in order A to Z, then the other group marked '#'. Each getter's list
        // is used without a null check, so a null group throws a NullPointerException. For
        // example, A with 2 friends, B empty and C with 1 gives [A0 marked A, A1, C0 marked C] at
        // positions 0 to 2. Nothing is marked B, so touching B does not scroll.
        List<FriendBean> group_a = data.getA();
        if (group_a.size() > 0) {
            FriendBean firstBean = group_a.get(0);
            firstBean.setFirstLetter("A");
        }
        friends.addAll(group_a);
        List<FriendBean> group_b = data.getB();
        if (group_b.size() > 0) {
            FriendBean firstBean = group_b.get(0);
            firstBean.setFirstLetter("B");
        }
        friends.addAll(group_b);
        List<FriendBean> group_c = data.getC();
        if (group_c.size() > 0) {
            FriendBean firstBean = group_c.get(0);
            firstBean.setFirstLetter("C");
        }
        friends.addAll(group_c);
        List<FriendBean> group_d = data.getD();
        if (group_d.size() > 0) {
            FriendBean firstBean = group_d.get(0);
            firstBean.setFirstLetter("D");
        }
        friends.addAll(group_d);
        List<FriendBean> group_e = data.getE();
        if (group_e.size() > 0) {
            FriendBean firstBean = group_e.get(0);
            firstBean.setFirstLetter("E");
        }
        friends.addAll(group_e);
        List<FriendBean> group_f = data.getF();
        if (group_f.size() > 0) {
            FriendBean firstBean = group_f.get(0);
            firstBean.setFirstLetter("F");
        }
        friends.addAll(group_f);
        List<FriendBean> group_g = data.getG();
        if (group_g.size() > 0) {
            FriendBean firstBean = group_g.get(0);
            firstBean.setFirstLetter("G");
        }
        friends.addAll(group_g);
        List<FriendBean> group_h = data.getH();
        if (group_h.size() > 0) {
            FriendBean firstBean = group_h.get(0);
            firstBean.setFirstLetter("H");
        }
        friends.addAll(group_h);
        List<FriendBean> group_i = data.getI();
        if (group_i.size() > 0) {
            FriendBean firstBean = group_i.get(0);
            firstBean.setFirstLetter("I");
        }
        friends.addAll(group_i);
        List<FriendBean> group_j = data.getJ();
        if (group_j.size() > 0) {
            FriendBean firstBean = group_j.get(0);
            firstBean.setFirstLetter("J");
        }
        friends.addAll(group_j);
        List<FriendBean> group_k = data.getK();
        if (group_k.size() > 0) {
            FriendBean firstBean = group_k.get(0);
            firstBean.setFirstLetter("K");
        }
        friends.addAll(group_k);
        List<FriendBean> group_l = data.getL();
        if (group_l.size() > 0) {
            FriendBean firstBean = group_l.get(0);
            firstBean.setFirstLetter("L");
        }
        friends.addAll(group_l);
        List<FriendBean> group_m = data.getM();
        if (group_m.size() > 0) {
            FriendBean firstBean = group_m.get(0);
            firstBean.setFirstLetter("M");
        }
        friends.addAll(group_m);
        List<FriendBean> group_n = data.getN();
        if (group_n.size() > 0) {
            FriendBean firstBean = group_n.get(0);
            firstBean.setFirstLetter("N");
        }
        friends.addAll(group_n);
        List<FriendBean> group_o = data.getO();
        if (group_o.size() > 0) {
            FriendBean firstBean = group_o.get(0);
            firstBean.setFirstLetter("O");
        }
        friends.addAll(group_o);
        List<FriendBean> group_p = data.getP();
        if (group_p.size() > 0) {
            FriendBean firstBean = group_p.get(0);
            firstBean.setFirstLetter("P");
        }
        friends.addAll(group_p);
        List<FriendBean> group_q = data.getQ();
        if (group_q.size() > 0) {
            FriendBean firstBean = group_q.get(0);
            firstBean.setFirstLetter("Q");
        }
        friends.addAll(group_q);
        List<FriendBean> group_r = data.getR();
        if (group_r.size() > 0) {
            FriendBean firstBean = group_r.get(0);
            firstBean.setFirstLetter("R");
        }
        friends.addAll(group_r);
        List<FriendBean> group_s = data.getS();
        if (group_s.size() > 0) {
            FriendBean firstBean = group_s.get(0);
            firstBean.setFirstLetter("S");
        }
        friends.addAll(group_s);
        List<FriendBean> group_t = data.getT();
        if (group_t.size() > 0) {
            FriendBean firstBean = group_t.get(0);
            firstBean.setFirstLetter("T");
        }
        friends.addAll(group_t);
        List<FriendBean> group_u = data.getU();
        if (group_u.size() > 0) {
            FriendBean firstBean = group_u.get(0);
            firstBean.setFirstLetter("U");
        }
        friends.addAll(group_u);
        List<FriendBean> group_v = data.getV();
        if (group_v.size() > 0) {
            FriendBean firstBean = group_v.get(0);
            firstBean.setFirstLetter("V");
        }
        friends.addAll(group_v);
        List<FriendBean> group_w = data.getW();
        if (group_w.size() > 0) {
            FriendBean firstBean = group_w.get(0);
            firstBean.setFirstLetter("W");
        }
        friends.addAll(group_w);
        List<FriendBean> group_x = data.getX();
        if (group_x.size() > 0) {
            FriendBean firstBean = group_x.get(0);
            firstBean.setFirstLetter("X");
        }
        friends.addAll(group_x);
        List<FriendBean> group_y = data.getY();
        if (group_y.size() > 0) {
            FriendBean firstBean = group_y.get(0);
            firstBean.setFirstLetter("Y");
        }
        friends.addAll(group_y);
        List<FriendBean> group_z = data.getZ();
        if (group_z.size() > 0) {
            FriendBean firstBean = group_z.get(0);
            firstBean.setFirstLetter("Z");
        }
        friends.addAll(group_z);
        List<FriendBean> group_other = data.getOther();
        if (group_other.size() > 0) {
            FriendBean firstBean = group_other.get(0);
            firstBean.setFirstLetter("#");
        }
        friends.addAll(group_other);
        // The list is notified once, after all groups have been appended.
        friendAdapter.notifyDataSetChanged();
    }

    public final void scrollToLetter(String letter) {
        // The loop does not stop at a match, so if several friends carry the letter, the last one
        // found decides the scroll. A letter with no marked friend leaves the list where it is.
        for (int i = 0; i < friends.size(); i++) {
            FriendBean bean = friends.get(i);
            if (!TextUtils.isEmpty(bean.getFirstLetter())) {
                if (bean.getFirstLetter().equals(letter)) {
                    friendRecycler.scrollToPosition(i);
                }
            }
        }
    }

    /**
     * Has no list of its own. Its count and items follow the activity's selectedAvatars, so
     * whoever rebuilds that list must call notifyDataSetChanged.
     */
    public class FriendAvatarAdapter extends RecyclerView.Adapter<FriendAvatarAdapter.AvatarViewHolder> {

        @NonNull
        @Override
        public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(ChooseFriendActivity.this).inflate(R.layout.layout_choosed_friend_item, viewGroup, false);
            return new AvatarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarViewHolder viewHolder, int position) {
            String avatar = selectedAvatars.get(position);
            // Loading through the activity ties the Glide request to the activity's lifecycle.
            Glide.with(ChooseFriendActivity.this).load(avatar).into(viewHolder.avatar);
        }

        @Override
        public int getItemCount() {
            return selectedAvatars.size();
        }

        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatar;

            public AvatarViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
            }
        }
    }
}

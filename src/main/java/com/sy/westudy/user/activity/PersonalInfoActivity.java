/*
 * Shows a user's profile page and lets the viewer follow, befriend, block, report or chat with
 * that user. initViewsAndEvents fixes the order of setup. initViews reads the target userId from
 * the intent and the viewer's id from shared preferences, then binds the views. initTabLayout
 * builds the tabs, which initPager links both ways with a two-fragment pager. loadUserInfo runs
 * last because its response can call showBlackState, which needs the pager. The profile response
 * fills the header and installs the follow and friend click handlers. Their network calls update
 * both the button and the same PersonalInfo object, so the next tap reads the new state and takes
 * the opposite action.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.fragment.PersonalDiaryFragment;
import com.sy.westudy.user.fragment.PersonalGroupFragment;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.PersonBlackDialog;

import app.remote.LiveRoomApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.NetworkUtil;

import com.google.gson.internal.LinkedTreeMap;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import tabentity.SimpleTabEntity;

import listener.OnViewClickListener;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class PersonalInfoActivity extends BaseActivity {


    public ViewPager viewPager;
    /**
     * Matches fragments by index. getPageTitle looks up titles[position] for each page and
     * initTabLayout makes one tab per entry, so both lists must keep the same length and order.
     */
    public String[] titles = new String[]{"日记", "群聊"};
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    public CommonTabLayout tabLayout;

    /**
     * The signed-in user's id. It is compared with userId to hide the more and chat buttons and to
     * gate background changes.
     */
    public long myUserId;
    public long userId;
    public ImageView avatar;
    public TextView userName;
    public ImageView sexFlag;
    public TextView ageText;
    public TextView targetText;
    public TextView followCountText;
    public TextView fansCountText;
    public TextView learnText;
    public ImageView bgImage;
    public TextView followText;
    public TextView friendText;
    public TextView headerText;
    public ImageView vipFlag;
    public View emptyLayout;
    public TextView emptyText;

    public AppBarLayout appBar;
    public String name;
    public String avatarUrl;
    /**
     * Null until the first offset callback, so that first callback always sets a state and its
     * header text.
     */
    public AppBarState appBarState;
    public ImageView moreButton;
    public View chatLayout;

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }


    @Override
    public void initViewsAndEvents() {
        initViews();
        initTabLayout();
        initPager();
        loadUserInfo();
    }

    public final void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both ids default to -1 when missing. A screen opened with no "userId" extra and no
        // stored "pOCXx_uid" is therefore treated as the viewer's own profile.
        userId = getIntent().getLongExtra("userId", -1);
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        myUserId = sp.getLong("pOCXx_uid", -1);

        ImageView back = findViewById(R.id.back);
        avatar = findViewById(R.id.avatar);
        userName = findViewById(R.id.userName);
        sexFlag = findViewById(R.id.sex_flag);
        ageText = findViewById(R.id.age_text);
        targetText = findViewById(R.id.target_text);
        followCountText = findViewById(R.id.follow_count);
        fansCountText = findViewById(R.id.fans_count);
        learnText = findViewById(R.id.learn_text);
        followText = findViewById(R.id.follow_text);
        friendText = findViewById(R.id.friend_text);
        vipFlag = findViewById(R.id.vip_flag);
        emptyLayout = findViewById(R.id.layout_empty);
        ImageView imgEmpty = emptyLayout.findViewById(R.id.img);
        emptyText = emptyLayout.findViewById(R.id.text);


        bgImage = findViewById(R.id.person_bg);
        bgImage.setOnClickListener(new BgClickListener(this));

        appBar = findViewById(R.id.app_bar);
        headerText = findViewById(R.id.header_text);
        // The offset is 0 when the bar is fully expanded and falls to minus the total scroll range
        // when it is collapsed. Each branch acts only on a change of state, so the text and icon
        // are not reset on every scrolled pixel.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Example with a scroll range of 500: i = 0 is EXPANDED; i = -485 gives 485 >= 480
                // and is COLLAPSED; i = -200 falls through to INTERNEDIATE.
                if (i >= 0 && i <= 20) {
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        headerText.setText("");
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 20) {
                    if (appBarState != AppBarState.COLLAPSED) {
                        back.setImageResource(R.mipmap.back_black);
                        // name is null until loadUserInfo's response sets it, and a TextView given
                        // null shows empty text.
                        headerText.setText(name);
                        appBarState = AppBarState.COLLAPSED;
                    }
                } else {
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        if (appBarState == AppBarState.COLLAPSED) {

                        }
                        headerText.setText("");
                        appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });

        // BackClickListener finishes the activity through the same around-advice path as the other
        // click listeners.
        back.setOnClickListener(new BackClickListener(this));

        avatar.setOnClickListener(new AvatarClickListener(this));

        moreButton = findViewById(R.id.more);
        // Viewing your own profile hides the block and report menu.
        if (userId == myUserId) {
            moreButton.setVisibility(View.GONE);
        }
        moreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The menu offers two actions: onForward leads to the block confirmation and
                // onReportClick opens the report screen.
                PersonBlackDialog dialog = new PersonBlackDialog();
                dialog.setListener(new PersonBlackDialog.PersonBlackListener() {
                    @Override
                    public void onForward() {
                        // The menu closes before the confirmation shows. blockUser runs only if
                        // the viewer confirms.
                        dialog.dismiss();
                        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(PersonalInfoActivity.this);
                        confirmDialog.setDialogTitle("Ta将无法再看到你的动态，并会解除你们的关系，确认要拉黑吗？");
                        confirmDialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirmClick() {
                                blockUser();
                            }
                        });
                        confirmDialog.show();
                        // The width is applied after show() and becomes 80% of the display width,
                        // truncated by the int cast. For example, 1080 px gives 864 px.
                        WindowManager.LayoutParams  p = confirmDialog.getWindow().getAttributes();
                        p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                        confirmDialog.getWindow().setAttributes(p);
                    }

                    @Override
                    public void onReportClick() {
                        Intent intent = new Intent(PersonalInfoActivity.this, ReportActivity.class);
                        // Here the "userId" extra carries the viewer's own id, and the profile
                        // being reported goes under "complainedUserId".
                        intent.putExtra("userId", myUserId);
                        intent.putExtra("type", 3);
                        intent.putExtra("complainedObjType", 1);
                        intent.putExtra("complainedUserId", userId);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "PersonBlackDialog");
            }
        });

        chatLayout = findViewById(R.id.layout_chat);
        // Chat is hidden on your own profile, as the more button is.
        if (userId == myUserId) {
            chatLayout.setVisibility(View.GONE);
        }
        chatLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(PersonalInfoActivity.this, ChatActivityKt.class);
                intent.putExtra("toUserId", userId);
                // The chat title comes from the displayed name, which holds whatever the layout
                // shows until loadUserInfo sets it.
                intent.putExtra("name", userName.getText().toString());
                startActivity(intent);
            }
        });
    }

    public final void initTabLayout() {
        tabLayout = findViewById(R.id.tab_layout);
        for (String title : titles) {
            // One tab per title, in the same order as the pager's fragments.
            tabEntries.add(new SimpleTabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntries);
    }

    public final void initPager() {
        // Fragment order must match titles: index 0 is the diary page and index 1 the group page,
        // and both are scoped to the viewed userId.
        fragments.add(PersonalDiaryFragment.newInstance(userId));
        fragments.add(PersonalGroupFragment.newInstance(userId));

        viewPager = findViewById(R.id.person_info_pager);
        viewPager.setAdapter(new InfoPagerAdapter(getSupportFragmentManager()));
        // The pager and the tab bar drive each other: a swipe selects the tab, and a tab tap moves
        // the pager. Only onPageSelected and onTabSelect carry logic.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    public final void blockUser() {
        // Success needs a non-null body with code 0. A non-zero code shows the server's message,
        // and a null body shows the generic failure text.
        ApiClient.getInstance().create(UserApi.class)
                .joinBlacklist(myUserId, userId)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "拉黑失败",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse responseBody = response.body();
                        if (responseBody == null || responseBody.getCode() != 0) {
                            Toast.makeText(PersonalInfoActivity.this.getApplicationContext(),
                                    responseBody == null ? "拉黑失败" : responseBody.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "已被你拉入黑名单",
                                Toast.LENGTH_LONG).show();
                        // showBlackState(true) swaps the pager for the blocked notice.
                        // loadUserInfo then refreshes the header and buttons from the server's new
                        // state.
                        showBlackState(true);
                        loadUserInfo();
                    }
                });
    }

    public final void sendFriendRequest(long fromUserId, long toUserId, PersonalInfo info){
        // Unlike blockUser, this reads the response as raw JSON into a Gson LinkedTreeMap.
        ApiClient.getInstance().create(LiveRoomApi.class)
                .applyBindFriends(fromUserId, toUserId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "添加道友失败",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        LinkedTreeMap responseBody = (LinkedTreeMap) response.body();
                        if (responseBody == null) {
                            Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "添加道友失败",
                                    Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // Gson parses JSON numbers inside a Map as Double, so a code of 0
                            // arrives as 0.0 and its string is "0.0". Any other code leaves the
                            // button unchanged and shows no message.
                            if ( responseBody.get("code").toString().equals("0.0")) {
                                friendText.setText("已发送");
                                friendText.setTextColor(Color.parseColor("#A2A2A2"));
                                friendText.setBackgroundResource(R.drawable.friend_send_btn_bg);
                                Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "添加道友邀请发送成功",
                                        Toast.LENGTH_LONG).show();
                                // Marking the request as sent (2) makes the friend button ignore
                                // later taps, because its handler acts only on 0 and 1.
                                info.setIsFriend(2);
                            }

                        }

                    }
                });
    }

    public final void removeFriend(long fromUserId, long toUserId, PersonalInfo info) {
        ApiClient.getInstance().create(LiveRoomApi.class)
                .unbindFriends(fromUserId, toUserId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "解除失败",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        LinkedTreeMap responseBody = (LinkedTreeMap) response.body();
                        // Uses the same "0.0" success test as sendFriendRequest. A failing code
                        // returns without a message.
                        if (responseBody == null || !responseBody.get("code").toString().equals("0.0")) {
                            return;
                        }
                        friendText.setText("加道友");
                        friendText.setTextColor(Color.WHITE);
                        friendText.setBackgroundResource(R.drawable.follow_btn_bg);
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "解除成功",
                                Toast.LENGTH_LONG).show();
                        // Resetting to 0 makes the next tap on the friend button send a new
                        // request.
                        info.setIsFriend(0);
                    }
                });
    }

    public final void followUser(long fromUserId, long toUserId, PersonalInfo info) {
        ApiClient.getInstance().create(LiveRoomApi.class)
                .followUser(fromUserId, toUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable throwable) {
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "关注失败",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse responseBody = response.body();
                        // Only code 0 counts. A non-zero code is dropped silently, while a network
                        // failure shows a toast.
                        if (responseBody == null || responseBody.getCode() != 0) {
                            return;
                        }
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "关注成功",
                                Toast.LENGTH_LONG).show();
                        followText.setText("已关注");
                        followText.setTextColor(Color.parseColor("#A2A2A2"));
                        followText.setBackgroundResource(R.drawable.unfollow_btn_bg);
                        // The follow handler reads this field on each tap, so after 1 the next tap
                        // asks to unfollow.
                        info.setIsFans(1);
                    }
                });
    }


    public final void unfollowUser(long fromUserId, long toUserId, PersonalInfo info) {
        ApiClient.getInstance().create(LiveRoomApi.class)
                .unFollowUser(fromUserId, toUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable throwable) {
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "取消关注失败",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse responseBody = response.body();
                        if (responseBody == null || responseBody.getCode() != 0) {
                            return;
                        }
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "取消关注成功",
                                Toast.LENGTH_LONG).show();
                        followText.setText("关注");
                        followText.setTextColor(Color.WHITE);
                        followText.setBackgroundResource(R.drawable.follow_btn_bg);
                        // Back to 0, so the next tap follows again without asking for
                        // confirmation.
                        info.setIsFans(0);
                    }
                });
    }

    /**
     * Each call replaces the follow and friend click handlers with new ones bound to the fresh
     * PersonalInfo. State that earlier handlers wrote to an older object is therefore dropped.
     */
    public final void loadUserInfo() {
        ApiClient.getInstance().create(UserApi.class)
                .getHomepage(userId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable throwable) {
                        Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "获取用户信息失败",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        // The response can arrive after the activity is gone. Stopping here keeps
                        // Glide and the views from being used on a destroyed activity.
                        if (isDestroyed()) return;
                        PersonalInfoResponse info = response.body();
                        if (info == null || info.getCode() != 0) {
                            Toast.makeText(PersonalInfoActivity.this.getApplicationContext(), "获取用户信息失败",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        final PersonalInfo infoContent = info.getData();
                        if (infoContent == null) {
                            return;
                        }

                        // avatarUrl is stored even when the image is not loaded for lack of
                        // network, so the avatar preview still gets the URL.
                        avatarUrl = infoContent.getAvatarUrl();
                        if (NetworkUtil.isNetworkAvailable(PersonalInfoActivity.this)){
                            Glide.with(PersonalInfoActivity.this).load(avatarUrl).into(avatar);
                        }
                        String personbkg = infoContent.getBackgroundUrl();
                        // The background loads only for a non-empty URL with network available.
                        // Otherwise bgImage keeps what it already shows.
                        if(!TextUtils.isEmpty(personbkg) && NetworkUtil.isNetworkAvailable(PersonalInfoActivity.this)){
                            Glide.with(PersonalInfoActivity.this).load(personbkg).into(bgImage);
                        }
                        name = infoContent.getName();
                        userName.setText(name);
                        ageText.setText(String.valueOf(infoContent.getAge()));
                        String targetName = infoContent.getCurrentLearnTargetName();
                        // An empty target name leaves the previous text in place rather than
                        // clearing it.
                        if (!TextUtils.isEmpty(targetName)) {
                            targetText.setText(targetName);
                        }
                        followCountText.setText(String.valueOf(infoContent.getFollowCount()));
                        fansCountText.setText(String.valueOf(infoContent.getFansCount()));
                        // The study hours fill the placeholder of the person_learn_text format
                        // string.
                        learnText.setText(String.format(getString(R.string.person_learn_text), infoContent.getStudyHours()));
                        int vipStatus = infoContent.getVipStatus();
                        if (vipStatus == 1) {
                            vipFlag.setVisibility(View.VISIBLE);
                        } else {
                            vipFlag.setVisibility(View.GONE);
                        }

                        int blackStatus = infoContent.getBlackStatus();
                        // Going by showBlackState's texts, 1 means the viewer blocked this user
                        // and 2 means this user blocked the viewer. Any other value leaves the
                        // pager as it is, so an earlier blocked notice is not hidden again.
                        if (blackStatus == 1 || blackStatus == 2) {
                            showBlackState(blackStatus == 1 ? true : false);
                        }

                        // 0 shows the follow label and 1 the followed label. Any other value hides
                        // the button but keeps its space.
                        final int isFans = infoContent.getIsFans();
                        if (isFans == 0) {
                            followText.setText("关注");
                            followText.setTextColor(Color.WHITE);
                            followText.setBackgroundResource(R.drawable.follow_btn_bg);
                        } else if (isFans == 1) {
                            followText.setText("已关注");
                            followText.setTextColor(Color.parseColor("#A2A2A2"));
                            followText.setBackgroundResource(R.drawable.unfollow_btn_bg);
                        } else {
                            followText.setVisibility(View.INVISIBLE);
                        }

                        followText.setOnClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                // isFans is fixed at this load's value and blocks every tap when
                                // it was -1. The branch below reads the live field instead, so
                                // responses from followUser and unfollowUser flip the next action.
                                if (isFans == -1) {
                                    return;
                                }
                                if (infoContent.getIsFans() == 0) {
                                    followUser(myUserId, userId, infoContent);
                                } else {
                                    // Unfollowing asks first. The dialog width is set to 80% of
                                    // the display after show(), as in the block confirmation.
                                    final CommonConfirmDialog dialog = new CommonConfirmDialog(PersonalInfoActivity.this);
                                    dialog.setDialogTitle("确定取消关注TA？");
                                    dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirmClick() {
                                            unfollowUser(myUserId, userId, infoContent);
                                        }
                                    });
                                    dialog.show();

                                    WindowManager.LayoutParams  p = dialog.getWindow().getAttributes();
                                    p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                                    dialog.getWindow().setAttributes(p);
                                }
                            }
                        });



                        // 0 offers to add a friend, 1 means already friends and 2 a pending
                        // request. Other values hide the button but keep its space.
                        final int isFriend = infoContent.getIsFriend();
                        if (isFriend == 0) {
                            friendText.setText("加道友");
                            friendText.setTextColor(Color.WHITE);
                            friendText.setBackgroundResource(R.drawable.follow_btn_bg);
                        } else if (isFriend == 1) {
                            friendText.setText("已是道友");
                            friendText.setTextColor(Color.parseColor("#A2A2A2"));
                            friendText.setBackgroundResource(R.drawable.unfollow_btn_bg);
                        }else if (isFriend == 2) {
                            friendText.setText("已发送");
                            friendText.setTextColor(Color.parseColor("#A2A2A2"));
                            friendText.setBackgroundResource(R.drawable.friend_send_btn_bg);
                        }else {
                            friendText.setVisibility(View.INVISIBLE);
                        }

                        friendText.setOnClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                // As with following, the captured value from this load only blocks
                                // taps for -1, and the checks below read the live field.
                                if (isFriend == -1) {
                                    return;
                                }
                                // Only 0 and 1 act: 0 sends a request at once and 1 asks before
                                // removing. A pending request (2) ignores taps.
                                if (infoContent.getIsFriend() == 0) {
                                    sendFriendRequest(myUserId, userId, infoContent);
                                } else if (infoContent.getIsFriend() == 1) {
                                    final CommonConfirmDialog dialog = new CommonConfirmDialog(PersonalInfoActivity.this);
                                    dialog.setDialogTitle("是否要解除结伴？");
                                    dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirmClick() {
                                            removeFriend(myUserId, userId, infoContent);
                                        }
                                    });
                                    dialog.show();

                                    WindowManager.LayoutParams  p = dialog.getWindow().getAttributes();
                                    p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                                    dialog.getWindow().setAttributes(p);
                                }
                            }
                        });
                    }
                });
    }

    public final void showBlackState(boolean blocked) {
        // Once this is called the pager stays hidden, because no other method here makes it
        // visible again.
        emptyLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        emptyText.setText(blocked ? "您已将该用户放至黑名单" : "当前用户已把您放至黑名单");
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_personal_user;
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent and switches it to light mode.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Serves pages straight from fragments: getCount and getItem follow that list, while
     * getPageTitle indexes titles. A fragment with no matching title would make getPageTitle throw
     * ArrayIndexOutOfBoundsException.
     */
    public class InfoPagerAdapter extends FragmentPagerAdapter {

        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the profile screen when the back button is tapped. The tap is routed like the other
     * listeners: onClick builds a join point and hands a closure holding the listener, the view
     * and the join point to the aroundViewClick advice.
     */
    public static class BackClickListener implements View.OnClickListener {

        /**
         * The static initializer sets this before any instance exists, and every onClick reads it.
         */
        public static JoinPoint.StaticPart staticPart = null;

        public final PersonalInfoActivity activity;

        public BackClickListener(PersonalInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                aspect.AspectManager.aspectOf().aroundViewClick(new PersonalInfoActivityBackClickListenerClosure(
                        new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        // Rethrows any throwable without wrapping it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Erasure makes the cast unchecked, so checked throwables leave onClick as they are.
            throw (T) thrown;
        }

        static {
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory(
                    "PersonalInfoActivity.java", BackClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonalInfoActivity$3",
                            "android.view.View", "v", "", "void"),
                    231);
        }
    }
}

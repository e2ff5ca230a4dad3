/*
 * Shows another user's profile, or the viewer's own, and lets the viewer follow, add as partner,
 * block, report, chat, preview the avatar or replace the background image. initViewsAndEvents
 * reads both user ids, wires the header views, builds the two tabs and the pager, then fetches the
 * profile. bindPersonalInfo turns the response into header text, button states and click
 * listeners. The fetched PersonalInfo is shared with the follow and friend listeners. Each
 * successful network action restyles its button and updates that object's flags, so later clicks
 * choose their action from it.
 */
package com.sy.sgxy.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.databinding.ActivityPersonalUserBinding;
import com.sy.sgxy.live.RoomJoiner;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.message.activity.ChatActivityKt;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.fragment.PersonalDiaryFragment;
import com.sy.sgxy.user.fragment.PersonalGroupFragment;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ChangePersonBgDialog;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.PersonBlackDialog;

import common.ActivityHelper;
import common.ApiClient;
import common.DensityUtil;
import common.NetworkUtil;

import entity.SimpleTabEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import statusbar.StatusBarUtil;

public final class PersonalInfoActivityKotlin extends BaseActivity {

    public ActivityPersonalUserBinding viewBinding;
    /**
     * Profile being shown, taken from the launching Intent's userId extra; -1 when the extra is
     * absent.
     */
    public long targetUserId;
    /**
     * Viewer's own id, read from shared preferences; -1 if none is stored. When it equals
     * targetUserId the screen runs in own-profile mode, which also happens when both are -1.
     */
    public long selfUserId;
    /**
     * Signature text from the last bind; it is also sent along with an avatar upload. Null hides
     * the signature row.
     */
    @Nullable
    public String quotations;
    /**
     * Copied on each bind; it feeds the learn statistic and the avatar preview threshold.
     */
    public float studyHours;
    public int vipStatus;
    @Nullable
    public AppBarState appBarState;

    @Nullable
    public PersonalInfo personalInfo;

    @NotNull
    public final List<String> tabTitles = Arrays.asList("日记", "群聊");

    @NotNull
    public final List<Fragment> fragments = new ArrayList<>();

    @NotNull
    public final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Explanation popup shown while the storage permission request is pending. It is dismissed
     * before a new one is shown and again when the result arrives.
     */
    @Nullable
    public PopNotification storageNotice;

    /**
     * Set from the profile name. It is shown in the collapsed header, and its length decides the
     * name text size.
     */
    @NotNull
    public String userName = "";

    @NotNull
    public String avatarUrl = "";

    @NotNull
    public final ActivityResultLauncher<String> permissionLauncher;

    @NotNull
    public final ActivityHelper helper;

    /**
     * Tracked so that images, status bar style and title change only when the header state
     * actually changes.
     */
    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    public PersonalInfoActivityKotlin() {
        helper = new ActivityHelper();

        // Registering in the constructor meets the AndroidX rule that result launchers be
        // registered before the activity starts. The grant result is routed to onPermissionResult.
        ActivityResultLauncher<String> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> onPermissionResult(PersonalInfoActivityKotlin.this, granted)
        );

        this.permissionLauncher = launcher;
    }

    @Override
    public int getContentViewLayoutID() {
        // No layout id is used: the overridden setContentView below ignores its argument and
        // inflates the view binding instead.
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        // Order matters: initListeners sets targetUserId and selfUserId, and initViewPager and
        // loadPersonalInfo both pass targetUserId on.
        initListeners();
        initTabs();
        initViewPager();
        loadPersonalInfo();
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every other method dereferences viewBinding, so it stays null until this runs.
        ActivityPersonalUserBinding binding = ActivityPersonalUserBinding.inflate(getLayoutInflater());
        this.viewBinding = binding;

        super.setContentView(binding.getRoot());
        this.setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // Starts with a light status bar; onAppBarOffsetChanged later switches between light and
        // dark as the header expands and collapses.
        StatusBarUtil.setTransparent(this, null);
        StatusBarUtil.setLightStatusBar(this);
    }

    public final void initTabs() {
        // Each call appends one entry per title, so two titles give two tabs; a second call would
        // add duplicates.
        for (String title : this.tabTitles) {
            this.tabEntities.add(new SimpleTabEntity(title, 0, 0));
        }

        viewBinding.tabLayout.setTabData(this.tabEntities);
    }

    public final void initListeners() {
        this.targetUserId = this.getIntent().getLongExtra("userId", -1L);
        this.selfUserId = SharedPreUtil.getInstance()
                .getPreferences()
                .getLong("pOCXx_uid", -1L);

        ActivityPersonalUserBinding binding = this.viewBinding;

        // Background clicks go to onChangeBgClick, which acts only on the viewer's own profile.
        binding.backgroundImage.setOnClickListener(v -> onChangeBgClick(this, v));
        binding.appBarLayout.addOnOffsetChangedListener(
            (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                onAppBarOffsetChanged(this, appBarLayout, verticalOffset)
        );

        // Handlers are attached as written: coverImage finishes the activity, and avatarImage
        // opens the more menu or the avatar preview.
        binding.coverImage.setOnClickListener(v -> onBackClick(this, v));
        binding.avatarImage.setOnClickListener(v -> onMoreClick(this, v));

        // On the own profile, birthdayArrow and addressRow, which carry the block and chat
        // handlers below, are hidden, while nameRow and infoRow open the fans and follows lists.
        // Other profiles show the follow and partner buttons instead.
        if (targetUserId == selfUserId) {
            binding.birthdayArrow.setVisibility(View.GONE);
            binding.addressRow.setVisibility(View.GONE);
            binding.nameRow.setOnClickListener(v -> onFansClick(this, v));
            binding.infoRow.setOnClickListener(v -> onFollowsClick(this, v));
        } else {
            binding.followText.setVisibility(View.VISIBLE);
            binding.phoneText.setVisibility(View.VISIBLE);
        }

        // Attached in both modes; on the own profile these views are gone, so these handlers
        // cannot fire.
        binding.birthdayArrow.setOnClickListener(v -> onBlackClick(this, v));
        binding.addressRow.setOnClickListener(v -> onChatClick(this, v));
    }

    public final void initViewPager() {
        // Both fragments get the profile id, so initListeners must already have read it.
        this.getFragments().add(
                PersonalDiaryFragment.newInstance(this.targetUserId)
        );

        this.getFragments().add(
                PersonalGroupFragment.newInstance(this.targetUserId)
        );

        ActivityPersonalUserBinding bindingInit = this.viewBinding;

        bindingInit.pager.setAdapter(
                new PersonalInfoActivityKotlin.TabPagerAdapter(
                        this.getSupportFragmentManager(),
                        this
                )
        );

        // Together with the tab listener below, this keeps pager and tab bar in step: swiping
        // selects the matching tab, and tapping a tab moves the pager.
        bindingInit.pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        viewBinding.tabLayout.setCurrentTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                }
        );

        bindingInit.tabLayout.setOnTabSelectListener(
                new OnTabSelectListener() {

                    @Override
                    public void onTabSelect(int position) {
                        viewBinding.pager.setCurrentItem(position);
                    }

                    @Override
                    public void onTabReselect(int position) {
                    }
                }
        );
    }

    @NotNull
    public final List<Fragment> getFragments() {
        return this.fragments;
    }

    @NotNull
    public final List<String> getTabTitles() {
        return this.tabTitles;
    }

    public final void loadPersonalInfo() {
        // The result may arrive after the screen is gone. onSuccess then returns without binding,
        // while onError still shows a short toast. Cached results are ignored, so only a network
        // result binds the views.
        ApiClient.INSTANCE.getUserInfo(
                this.targetUserId,
                new ApiClient.Callback<PersonalInfo>() {

                    @Override
                    public void onSuccess(@NotNull PersonalInfo result) {
                        if (isDestroyed()) return;
                        PersonalInfoActivityKotlin activityRef = PersonalInfoActivityKotlin.this;
                        bindInfoCallback(activityRef, result);
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        Toast.makeText(
                                PersonalInfoActivityKotlin.this,
                                "用户数据获取失败",
                                0
                        ).show();
                    }

                    @Override
                    public void onCache(@NotNull PersonalInfo cachedResult) {
                    }
                }
        );
    }

    @SuppressLint("SetTextI18n")
    public final void bindPersonalInfo(@NotNull PersonalInfo info) {
        // Stored first so the more menu can use the fetched data. This same object is handed to
        // the follow and friend listeners below.
        personalInfo = info;

        String avatarUrlTmp = info.getAvatarUrl();
        this.avatarUrl = avatarUrlTmp;
        // The avatar is requested only while a network is available; otherwise the avatar view is
        // left unchanged.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Glide.with(this)
                    .load(this.avatarUrl)
                    .into(viewBinding.avatarImage);
        }

        int status = info.getStatus();
        String nameTmp = info.getName();
        this.userName = nameTmp;

        // Newlines in the name become spaces for the single header line. Names longer than 10
        // characters also get smaller 18sp text.
        viewBinding.bottomRightText.setText(StringsKt.replace(this.userName,
                "\n",
                " ",
                false));

        if (this.userName.length() > 10) {
            viewBinding.bottomRightText.setTextSize(18.0F);
        }

        // Any non-zero sex value switches the gender icon; for 0 the layout's default stays.
        if (info.getSex() != 0) {
            viewBinding.genderText.setImageResource(2131755117);
        }

        viewBinding.bottomLeftText.setText(info.getInviteCode());

        // Collects the optional age, learning target and identity; an age of zero and empty
        // strings are left out.
        ArrayList<String> stringList = new ArrayList<>();
        String targetStr = info.getCurrentLearnTargetName();
        CharSequence identityStr = info.getIdentityName();

        if (info.getAge() != 0) {
            stringList.add(info.getAge() + "岁");
        }

        if (!TextUtils.isEmpty(targetStr)) {
            stringList.add(targetStr);
        }

        boolean hasIdentity = identityStr != null && identityStr.length() != 0;

        if (hasIdentity) {
            stringList.add(identityStr.toString());
        }


        // Joins the parts with " | ", adding the separator only once the builder holds text. Age
        // 20, target X and no identity give "20岁 | X".
        StringBuilder builder = new StringBuilder();
        for (String item : stringList) {
            if (!stringList.isEmpty()) {
                boolean hasContent = builder.length() > 0;
                if (hasContent) builder.append(" | ");
                builder.append(item);
            }
        }

        viewBinding.infoText.setText(builder.toString());

        studyHours = info.getStudyHours();

        String followStr = String.valueOf(info.getFollowCount());
        String fansStr = String.valueOf(info.getFansCount());

        // R.string.person_learn_text
        String format = this.getString(2131951991);
        Object[] args = { studyHours };
        String learnText = String.format(format, Arrays.copyOf(args, args.length));

        // Counts are passed as decimal strings, so showStatistics can pick a font size from their
        // lengths.
        this.showStatistics(followStr, fansStr, learnText);

        this.vipStatus = info.getVipStatus();

        // vipStatus 1 and every other value select different icons; the same value 1 also unlocks
        // previewAvatar.
        if (this.vipStatus == 1) {
            viewBinding.vipIcon.setImageResource(2131755170);
        } else {
            viewBinding.vipIcon.setImageResource(2131755141);
        }

        // 1 means the viewer blocked this user and 2 that this user blocked the viewer, matching
        // the two messages in showBlackState. Other values leave the content visible.
        int blackStatus = info.getBlackStatus();
        if (blackStatus == 1 || blackStatus == 2) {
            this.showBlackState(blackStatus == 1);
        }

        // 0 shows the follow style, 1 the followed style, and any other value hides the button.
        // The listener is attached in every case and ignores -1 itself.
        int isFans = info.getIsFans();
        switch (isFans) {

            case 0:
                viewBinding.followText.setText("+ 关注");
                viewBinding.followText.setTextColor(-1);
                viewBinding.followText.setBackgroundResource(2131230971);
                break;

            case 1:
                viewBinding.followText.setText("已关注");
                viewBinding.followText.setTextColor(-1);
                viewBinding.followText.setBackgroundResource(2131230972);
                break;

            default:
                viewBinding.followText.setVisibility(View.INVISIBLE);
                break;
        }

        viewBinding.followText.setOnClickListener(
                new FollowClickListener(isFans, info, this)
        );

        // Same scheme for the partner button, plus a third state: 2 means a request was already
        // sent and uses grey text.
        int isFriend = info.getIsFriend();
        switch (isFriend) {

            case 0:
                viewBinding.phoneText.setText("+ 学伴");
                viewBinding.phoneText.setTextColor(-1);
                viewBinding.phoneText.setBackgroundResource(2131230971);
                break;

            case 1:
                viewBinding.phoneText.setText("已是学伴");
                viewBinding.phoneText.setTextColor(-1);
                viewBinding.phoneText.setBackgroundResource(2131230972);
                break;

            case 2:
                viewBinding.phoneText.setText("已发送");
                viewBinding.phoneText.setTextColor(Color.parseColor("#A2A2A2"));
                viewBinding.phoneText.setBackgroundResource(2131230973);
                break;

            default:
                viewBinding.phoneText.setVisibility(View.INVISIBLE);
                break;
        }

        viewBinding.phoneText.setOnClickListener(
                new FriendClickListener(isFriend, info, this)
        );

        // Only null hides the row; an empty string still shows it, empty.
        this.quotations = info.getQuotations();

        if (this.quotations == null) {
            viewBinding.signatureText.setVisibility(View.GONE);
        } else {
            viewBinding.signatureText.setVisibility(View.VISIBLE);
            viewBinding.signatureText.setText(info.getQuotations());
        }

        // Runs once, after the toolbar has been measured. adjustHeaderHeight needs a real toolbar
        // height, and the listener removes itself so later layouts do not resize the header again.
        // The background image is loaded here only when its URL is non-empty and a network is
        // available. Each bind adds a new one-shot listener.
        viewBinding.toolbar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        adjustHeaderHeight();
                        viewBinding.toolbar
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        String bgUrl = info.getBackgroundUrl();
                        if (!TextUtils.isEmpty(bgUrl) &&
                                NetworkUtil.isNetworkAvailable(PersonalInfoActivityKotlin.this)) {

                            Glide.with(PersonalInfoActivityKotlin.this)
                                    .load(bgUrl)
                                    .into(viewBinding.backgroundImage);
                        }
                    }
                }
        );

        // -2 and 4 lock the profile through showUnavailableState. 1 hides the level row. 2 and 3
        // show it with a ring that grows from 38.5dp to 43dp radius, and 2 also sets the level
        // text. Other values change nothing. This runs last, so showUnavailableState's click
        // handlers replace the ones set above.
        switch (status) {

            case -2:
                showUnavailableState("用户已封禁");
                break;

            case 1:
                viewBinding.levelRow.setVisibility(View.GONE);
                break;

            case 2:
            case 3:
                viewBinding.levelRow.setVisibility(View.VISIBLE);
                if (status == 2) {
                    viewBinding.levelText.setText("计时中");
                }

                viewBinding.waveView.setInitRadius(DensityUtil.dp2px(this, 77.0F) / 2.0f);
                viewBinding.waveView.setWaveRadius(DensityUtil.dp2px(this, 86.0F) / 2.0f);
                viewBinding.waveView.setDuration(1000);
                viewBinding.waveView.start();
                break;

            case 4:
                showUnavailableState("用户已注销");
                break;
        }
    }

    /**
     * Used for banned and deleted accounts. Both buttons get the same background, the content area
     * is swapped for the blocked layout showing the message, and clicks on the avatar,
     * birthdayArrow and both buttons only open a dialog with that message.
     */
    public final void showUnavailableState(String message) {
        viewBinding.bottomRightText.setText(message);
        viewBinding.phoneText.setText("+ 学伴");
        viewBinding.phoneText.setTextColor(-1);
        viewBinding.phoneText.setBackgroundResource(2131230973);
        viewBinding.followText.setText("+ 关注");
        viewBinding.followText.setTextColor(-1);
        viewBinding.followText.setBackgroundResource(2131230973);

        CommonConfirmDialog dialog = new CommonConfirmDialog(this, 2132017491);
        dialog.setMessage(message);

        viewBinding.avatarImage.setOnClickListener(v -> onAvatarDialogClick(dialog, v));
        viewBinding.birthdayArrow.setOnClickListener(v -> onBackgroundDialogClick(dialog, v));
        viewBinding.phoneText.setOnClickListener(v -> onAddFriendDialogClick(dialog, v));
        viewBinding.followText.setOnClickListener(v -> onFollowDialogClick(dialog, v));

        viewBinding.tabContainer.setVisibility(View.GONE);
        viewBinding.pager.setVisibility(View.GONE);
        viewBinding.blockedLayout.setVisibility(View.VISIBLE);
        viewBinding.phoneRow.setVisibility(View.GONE);

        viewBinding.blockedText.setText(message);
    }

    /**
     * True gives the text for a user the viewer blocked, false the text for being blocked by them.
     * Unlike showUnavailableState it hides only the pager and leaves the tabs and buttons as they
     * are.
     */
    public final void showBlackState(boolean isSelf) {
        viewBinding.blockedLayout.setVisibility(View.VISIBLE);
        viewBinding.pager.setVisibility(View.GONE);

        viewBinding.blockedText.setText(
            isSelf ? "您已将该用户放至黑名单" : "当前用户已把您放至黑名单"
        );
    }

    /**
     * Opens the full-screen avatar view with a shared-element transition on the avatar image.
     * Threshold example: 2.5 hours gives floor(25.0) = 25 and passes, while 1.5 hours gives 15 and
     * fails unless vipStatus is 1. A failed check does nothing at all.
     */
    public final void previewAvatar() {
        Log.d("TAG", "onClick: " + (int) Math.floor(studyHours * 10));

        // Preview is only available above 1.6 study hours or for VIP members
        if ((int) Math.floor(studyHours * 10) >= 16 || vipStatus == 1) {
            Intent intent = new Intent(this, PicturePreviewActivity.class);
            intent.putExtra("url", avatarUrl);

            ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    new Pair<>(viewBinding.avatarImage, "preview:photo:avatar")
                );

            ContextCompat.startActivity(
                this,
                intent,
                options.toBundle()
            );
        }
    }

    /**
     * The room choice is offered only for status 3 with a non-zero room id; otherwise the click
     * goes straight to the avatar preview. Null info, before the first fetch, ignores the click.
     */
    public final void showMoreMenu(PersonalInfo info) {
        if (info == null) return;

        if (info.getStatus() == 3 && info.getRoomId() != 0L) {
            PopMenu.show(Arrays.<CharSequence>asList("打开房间", "查看头像"))
                    .setOnMenuItemClickListener((dialog, text, index) ->
                            onPopMenuItemClick(PersonalInfoActivityKotlin.this, info, dialog, text, index));
        } else {
            previewAvatar();
        }
    }

    /**
     * On success the blocked message is shown at once and the profile is fetched again, which
     * rebinds every view and listener from the server's new state. Both outcomes show a long
     * toast: the server's text on success, the error message on failure.
     */
    public final void blockUser() {
        ApiClient.INSTANCE.blockUser(
                this.selfUserId,
                this.targetUserId,
                new ApiClient.Callback<String>() {

                    @Override
                    public void onError(@NotNull Throwable t) {
                        Toast.makeText(
                                PersonalInfoActivityKotlin.this.getApplicationContext(),
                                t.getMessage(),
                                1
                        ).show();
                    }

                    @Override
                    public void onSuccess(@NotNull String result) {
                        Toast.makeText(
                                PersonalInfoActivityKotlin.this.getApplicationContext(),
                                result,
                                1
                        ).show();
                        PersonalInfoActivityKotlin.this.showBlackState(true);
                        PersonalInfoActivityKotlin.this.loadPersonalInfo();
                    }
                }
        );
    }

    /**
     * When permission is already granted, this goes straight to the picker. Otherwise an
     * explanation popup appears over the system request, and the answer arrives in
     * onPermissionResult.
     */
    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED) {
            showAvatarSelector();
        } else {
            if (storageNotice != null) {
                storageNotice.dismiss();
            }

            storageNotice = PopNotification.show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            ).g1();

            permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * The picked image is shown in the background view before the upload starts, and a failed
     * upload does not undo that. The file is then sent as the multipart part named file, together
     * with the viewer's id and current signature, behind a progress dialog that
     * AvatarUploadCallback dismisses.
     */
    public final void showAvatarSelector() {
        helper.pickImage(this, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(@NotNull String path) {
                        Glide.with(PersonalInfoActivityKotlin.this)
                                .load(path)
                                .into(viewBinding.backgroundImage);

                        File imageFile = new File(path);
                        // The extension is everything after the last '.' in the file name, so
                        // "photo.jpg" gives "jpg". It names the upload, for example
                        // "1700000000000.jpg", and sets the media type "image/jpg".
                        String extension = imageFile.getName().substring(imageFile.getName().lastIndexOf('.') + 1);

                        // If the name has no dot, lastIndexOf returns -1, so the whole file name
                        // is used as the extension.
                        MultipartBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart(
                                        "file",
                                        System.currentTimeMillis() + "." + extension,
                                        RequestBody.Companion.create(
                                                imageFile,
                                                MediaType.Companion.parse("image/" + extension)
                                        )
                                )
                                .build();

                        ProgressDialog dialog = ProgressDialog.show(
                                PersonalInfoActivityKotlin.this,
                                "",
                                "图片上传中..."
                        );

                        ApiClient.INSTANCE.uploadAvatar(
                                requestBody,
                                getSelfUserId(PersonalInfoActivityKotlin.this),
                                getQuotations(PersonalInfoActivityKotlin.this),
                                new AvatarUploadCallback(dialog, PersonalInfoActivityKotlin.this)
                        );

                        return Unit.INSTANCE;
                    }
                }
        );
    }

    /**
     * All three texts share one font size: 25sp by default, 20sp when a count has more than two
     * characters or the learn text more than four, and 18sp when the learn text exceeds five.
     * Example: follows "128", fans "9" and a four-character learn text give 20sp, since only the
     * follow count is too long.
     */
    public final void showStatistics(
        @NotNull String followCount,
        @NotNull String fansCount,
        @NotNull String learnText
    ) {
        viewBinding.followCountText.setText(followCount);
        viewBinding.fansCountText.setText(fansCount);
        viewBinding.learnText.setText(learnText);

        float textSize = 25.0F;

        if (
            followCount.length() > 2 ||
            fansCount.length() > 2 ||
            learnText.length() > 4
        ) {
            textSize = 20.0F;
        }

        if (learnText.length() > 5) {
            textSize = 18.0F;
        }

        viewBinding.followCountText.setTextSize(textSize);
        viewBinding.fansCountText.setTextSize(textSize);
        viewBinding.learnText.setTextSize(textSize);
    }

    /**
     * Success returns the button to the add state and sets the shared flag to 0, so
     * FriendClickListener's next click sends a new request. A failure only shows a toast and
     * leaves the flag at 1.
     */
    public final void deleteFriend(
        long selfUserId,
        long targetUserId,
        PersonalInfo personalInfo
    ) {
        ApiClient.INSTANCE.deleteFriend(
            selfUserId,
            targetUserId,
            new ApiClient.Callback<JsonMap<?, ?>>() {
                @Override
                public void onSuccess(@NotNull JsonMap<?, ?> result) {
                    viewBinding.phoneText.setText("+ 学伴");
                    viewBinding.phoneText.setTextColor(-1);
                    viewBinding.phoneText.setBackgroundResource(2131230971);

                    Toast.makeText(
                        getApplicationContext(),
                        "解除成功",
                        1
                    ).show();

                    personalInfo.setIsFriend(0);
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    Toast.makeText(
                        getApplicationContext(),
                        "解除失败",
                        1
                    ).show();
                }
            }
        );
    }

    /**
     * Success resets the follow button and sets isFans to 0 on the shared object, so the next
     * click follows again without a confirmation.
     */
    public final void cancelFollow(
        long selfUserId,
        long targetUserId,
        PersonalInfo personalInfo
    ) {
        ApiClient.INSTANCE.cancelFollow(
            selfUserId,
            targetUserId,
            new ApiClient.Callback<LiveResponse>() {
                @Override
                public void onSuccess(@NotNull LiveResponse result) {
                    Toast.makeText(
                        getApplicationContext(),
                        "取消关注成功",
                        1
                    ).show();

                    viewBinding.followText.setText("+ 关注");
                    viewBinding.followText.setTextColor(-1);
                    viewBinding.followText.setBackgroundResource(2131230971);

                    personalInfo.setIsFans(0);
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    Toast.makeText(
                        getApplicationContext(),
                        "取关失败",
                        1
                    ).show();
                }
            }
        );
    }

    /**
     * Success shows the sent state and sets isFriend to 2, which FriendClickListener treats as
     * nothing to do.
     */
    public final void requestAddFriend(
        long selfUserId,
        long targetUserId,
        PersonalInfo personalInfo
    ) {
        ApiClient.INSTANCE.addFriend(
            selfUserId,
            targetUserId,
            new ApiClient.Callback<JsonMap<?, ?>>() {
                @Override
                public void onSuccess(@NotNull JsonMap<?, ?> result) {
                    viewBinding.phoneText.setText("已发送");
                    viewBinding.phoneText.setTextColor(Color.parseColor("#A2A2A2"));
                    viewBinding.phoneText.setBackgroundResource(2131230973);

                    Toast.makeText(
                        getApplicationContext(),
                        "添加学伴邀请发送成功",
                        1
                    ).show();

                    personalInfo.setIsFriend(2);
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    Toast.makeText(
                        getApplicationContext(),
                        "添加学伴失败",
                        1
                    ).show();
                }
            }
        );
    }

    /**
     * Success marks the button as followed and sets isFans to 1, so the next click asks before
     * unfollowing.
     */
    public final void requestFollow(
        long selfUserId,
        long targetUserId,
        PersonalInfo personalInfo
    ) {
        ApiClient.INSTANCE.followUser(
            selfUserId,
            targetUserId,
            new ApiClient.Callback<LiveResponse>() {
                @Override
                public void onSuccess(@NotNull LiveResponse result) {
                    Toast.makeText(
                        getApplicationContext(),
                        "关注成功",
                        1
                    ).show();

                    viewBinding.followText.setText("已关注");
                    viewBinding.followText.setTextColor(-1);
                    viewBinding.followText.setBackgroundResource(2131230972);

                    personalInfo.setIsFans(1);
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    Toast.makeText(
                        getApplicationContext(),
                        "关注失败",
                        1
                    ).show();
                }
            }
        );
    }

    /**
     * Header height is the toolbar height plus 85dp minus 30dp, with each dp value truncated to
     * pixels separately. At density 3 with a 168-pixel toolbar: 168 + 255 - 90 = 333 pixels. It
     * needs a measured toolbar, so it is called from the one-shot layout listener.
     */
    public final void adjustHeaderHeight() {
        int toolbarHeight = viewBinding.toolbar.getHeight();

        float density = getResources().getDisplayMetrics().density;
        int extraPadding = (int) (85 * density);

        ViewGroup.LayoutParams params =
                viewBinding.collapsingToolbar.getLayoutParams();

        params.height = toolbarHeight + extraPadding - (int) (30 * density);

        viewBinding.collapsingToolbar.setLayoutParams(params);
    }

    /**
     * Reads the activity's lists on every call instead of copying them, so page count and titles
     * follow those lists; titles and fragments are matched by index.
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {

        @NotNull
        public final PersonalInfoActivityKotlin activity;

        public TabPagerAdapter(
            @NotNull FragmentManager fm,
            @NotNull PersonalInfoActivityKotlin th
        ) {
            super(fm);

            this.activity = th;
        }

        @Override
        public int getCount() {
            return this.activity.getFragments().size();
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            return this.activity.getFragments().get(position);
        }

        @NotNull
        @Override
        public CharSequence getPageTitle(int position) {
            return activity.getTabTitles().get(position);
        }
    }

    /**
     * This bridge and the static ones below take the activity explicitly, so lambdas and the
     * listener classes in this package can reach its members.
     */
    public static void bindInfoCallback(
            PersonalInfoActivityKotlin activity,
            PersonalInfo personalInfo
    ) {
        activity.bindPersonalInfo(personalInfo);
    }

    public static long getTargetUserId(PersonalInfoActivityKotlin activity) {
        return activity.targetUserId;
    }

    public static long getSelfUserId(PersonalInfoActivityKotlin activity) {
        return activity.selfUserId;
    }

    public static ActivityPersonalUserBinding getViewBinding(PersonalInfoActivityKotlin activity) {
        return activity.viewBinding;
    }

    public static void reloadPersonalInfo(PersonalInfoActivityKotlin activity) {
        activity.loadPersonalInfo();
    }

    public static void applyBlackState(
            PersonalInfoActivityKotlin activity,
            boolean isSelf
    ) {
        activity.showBlackState(isSelf);
    }

    public static void followUserWith(
            PersonalInfoActivityKotlin activity,
            long selfUserId,
            long targetUserId,
            PersonalInfo personalInfo
    ) {
        activity.requestFollow(selfUserId, targetUserId, personalInfo);
    }

    public static void addFriendWith(
            PersonalInfoActivityKotlin activity,
            long selfUserId,
            long targetUserId,
            PersonalInfo personalInfo
    ) {
        activity.requestAddFriend(selfUserId, targetUserId, personalInfo);
    }

    public static void removeFriendWith(
            PersonalInfoActivityKotlin activity,
            long selfUserId,
            long targetUserId,
            PersonalInfo personalInfo
    ) {
        activity.deleteFriend(selfUserId, targetUserId, personalInfo);
    }

    public static void cancelFollowWith(
            PersonalInfoActivityKotlin activity,
            long selfUserId,
            long targetUserId,
            PersonalInfo personalInfo
    ) {
        activity.cancelFollow(selfUserId, targetUserId, personalInfo);
    }

    public static String getQuotations(PersonalInfoActivityKotlin activity) {
        return activity.quotations;
    }

    /**
     * The item is matched by its text, so this label must match the one in showMoreMenu; any other
     * item previews the avatar. The room id is narrowed from long to int, and join errors go to
     * ToastErrorHandler as a toast.
     */
    public static boolean onPopMenuItemClick(
            PersonalInfoActivityKotlin activity,
            PersonalInfo personalInfo,
            PopMenu dialog,
            CharSequence text,
            int index
    ) {
        if (Intrinsics.areEqual(text, "打开房间")) {
            new RoomJoiner()
                    .setContext(activity)
                    .setRoomId((int) personalInfo.getRoomId())
                    .setUserId(activity.selfUserId)
                    .setPrivateRoom(false)
                    .setOnError(new ToastErrorHandler(activity))
                    .startActivity();
        } else {
            activity.previewAvatar();
        }

        return false;
    }

    public static void onChangeBgClick(
            PersonalInfoActivityKotlin activity,
            View view
    ) {
        // Only the owner of the profile may change its background
        if (activity.targetUserId != activity.selfUserId) {
            return;
        }

        // Confirming leads to checkStoragePermission, and from there to the image picker and
        // upload.
        final ChangePersonBgDialog dialog = new ChangePersonBgDialog();

        dialog.setCallback(() -> onChangeBgConfirmed(activity));

        dialog.show(activity.getSupportFragmentManager(), "ChangePersonBgDialog");
    }

    /**
     * Sorts the offset into three header states: 0 to 20 counts as expanded, an absolute offset
     * within 20 of the total scroll range as collapsed, and anything else as intermediate. With a
     * range of 500, -490 collapses (490 ≥ 480) and -200 is intermediate. Each branch compares with
     * the stored state first, so images, status bar and title change only on a transition.
     */
    public static void onAppBarOffsetChanged(
            PersonalInfoActivityKotlin activity,
            AppBarLayout appBarLayout,
            int verticalOffset
    ) {
        if (verticalOffset >= 0 && verticalOffset < 21) {
            if (activity.appBarState != AppBarState.EXPANDED) {
                activity.appBarState = AppBarState.EXPANDED;
                activity.viewBinding.coverImage.setImageResource(2131755021);
                activity.viewBinding.birthdayArrow.setImageResource(2131755243);

                StatusBarUtil.setLightStatusBar(activity);
                activity.viewBinding.emailText.setText("");
            }

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 20) {
            // Only the collapsed state shows the user name in emailText and a dark status bar. The
            // expanded and intermediate states clear the name, and the intermediate state leaves
            // the status bar style as it was.
            if (activity.appBarState != AppBarState.COLLAPSED) {
                activity.appBarState = AppBarState.COLLAPSED;
                activity.viewBinding.coverImage.setImageResource(2131755020);
                activity.viewBinding.birthdayArrow.setImageResource(2131231142);

                StatusBarUtil.setDarkStatusBar(activity);
                activity.viewBinding.emailText.setText(activity.userName);
            }

        } else if (activity.appBarState != AppBarState.INTERNEDIATE) {
            AppBarState previousState = AppBarState.COLLAPSED;
            activity.appBarState = AppBarState.INTERNEDIATE;

            activity.viewBinding.coverImage.setImageResource(2131755021);
            activity.viewBinding.birthdayArrow.setImageResource(2131755243);
            activity.viewBinding.emailText.setText("");
        }
    }

    public static void onBackClick(
        PersonalInfoActivityKotlin activity,
        View view
    ) {
        activity.finish();
    }

    public static void onMoreClick(
        PersonalInfoActivityKotlin activity,
        View view
    ) {
        activity.showMoreMenu(activity.personalInfo);
    }

    public static void onFansClick(
        PersonalInfoActivityKotlin activity,
        View view
    ) {
        activity.startActivity(
            new Intent(activity, MyFansActivity.class)
        );
    }

    public static void onFollowsClick(
        PersonalInfoActivityKotlin activity,
        View view
    ) {
        activity.startActivity(
            new Intent(activity, MyFollowActivity.class)
        );
    }

    public static void onBlackClick(
        PersonalInfoActivityKotlin activity,
        View view
    ) {
        PersonBlackDialog dialog = new PersonBlackDialog();
        dialog.setBlackDialogListener(
                new BlackDialogCallback(activity, dialog)
        );

        dialog.show(activity.getSupportFragmentManager(), "PersonBlackDialog");
    }

    /**
     * The chat title is whatever bottomRightText shows: the name with newlines turned into spaces,
     * or the unavailable message once showUnavailableState has run.
     */
    public static void onChatClick(
        PersonalInfoActivityKotlin activity,
        View view
    ) {
        Intent intent = new Intent(activity, ChatActivityKt.class);
        intent.putExtra("toUserId", activity.targetUserId);
        intent.putExtra("name", activity.viewBinding.bottomRightText.getText().toString());

        activity.startActivity(intent);
    }

    /**
     * Called through the launcher registered in the constructor. The explanation popup is
     * dismissed either way; a denial only shows a short toast.
     */
    public static void onPermissionResult(
        PersonalInfoActivityKotlin activity,
        boolean granted
    ) {
        if (activity.storageNotice != null) {
            activity.storageNotice.dismiss();
        }

        if (granted) {
            activity.showAvatarSelector();
        } else {
            Toast.makeText(
                activity,
                "您已拒绝获取存储权限。",
                0
            ).show();
        }
    }

    /**
     * This handler and the three below serve showUnavailableState; each just shows the shared
     * message dialog, whatever view was clicked.
     */
    public static void onAvatarDialogClick(
        CommonConfirmDialog dialog,
        View view
    ) {
        dialog.show();
    }

    public static void onBackgroundDialogClick(
        CommonConfirmDialog dialog,
        View view
    ) {
        dialog.show();
    }

    public static void onAddFriendDialogClick(
        CommonConfirmDialog dialog,
        View view
    ) {
        dialog.show();
    }

    public static void onFollowDialogClick(
        CommonConfirmDialog dialog,
        View view
    ) {
        dialog.show();
    }

    public static void onChangeBgConfirmed(
            PersonalInfoActivityKotlin activity
    ) {
        activity.checkStoragePermission();
    }
}

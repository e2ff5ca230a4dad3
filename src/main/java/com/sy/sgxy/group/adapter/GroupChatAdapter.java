/*
 * Turns a list of SocketMessage objects into chat rows of several kinds: text, share card, diary,
 * group card, time tip and image, plus one extra trailing row. getItemViewType maps each message's
 * type string, content type and direction to a view type. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it and calls bindTimeLabel so a timestamp shows only after a
 * gap. Separate listener classes read context, groupId and currentUserId through static accessors
 * and call back into openDiscussGroup or openDakaGroup, which fetch group data over Retrofit
 * before choosing a screen. currentUserId is loaded when the adapter is attached, and groupId
 * comes from setGroupId.
 */
package com.sy.sgxy.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.group.activity.DakaGroupGuestActivity;
import com.sy.sgxy.group.activity.DiscussGroupGuestActivity;
import com.sy.sgxy.group.activity.GroupMemActivityKt;
import com.sy.sgxy.group.bean.DakaGroupDetailData;
import com.sy.sgxy.group.bean.DakaGroupDetailInfo;
import com.sy.sgxy.group.bean.DakaGroupDetailResponse;
import com.sy.sgxy.group.bean.GroupInfo;
import com.sy.sgxy.group.bean.GroupInfoResponse;
import com.sy.sgxy.live.bean.SocketMessage;
import com.sy.sgxy.live.bean.SocketMessageExtras;
import com.sy.sgxy.message.adapters.ChatImageAdapter;
import com.sy.sgxy.message.bean.MessageConstants;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.utils.SharedPreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.ApiClient;
import common.DateFormatUtil;

import api.GroupService;

import q2.f_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it to the holder class that onCreateViewHolder built for the same view type.
 */
public class GroupChatAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept as passed, not copied, so callers must notify the adapter after they change
     * it.
     */
    public List<SocketMessage> messages;
    public Context context;
    /**
     * Id of the group this chat shows. The group card listeners compare a card's content id with
     * it, and it stays null until setGroupId runs.
     */
    public String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public GroupChatAdapter(List<SocketMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    /**
     * These static accessors serve the listener classes through static imports. They read the
     * fields at call time, so a listener sees values set after it was created.
     */
    public static Context getContext(GroupChatAdapter adapter) {
        return adapter.context;
    }

    public static String getGroupId(GroupChatAdapter adapter) {
        return adapter.groupId;
    }

    /**
     * Lets the listener classes start the request. startDakaGroup below does the same for
     * openDakaGroup.
     */
    public static void startDiscussGroup(GroupChatAdapter adapter, String groupId, String userId) {
        adapter.openDiscussGroup(groupId, userId);
    }

    public static void startDakaGroup(GroupChatAdapter adapter, String groupId, String userId) {
        adapter.openDakaGroup(groupId, userId);
    }

    /**
     * Returns 0 before onAttachedToRecyclerView has run, and -1 if no id was stored.
     */
    public static long getCurrentUserId(GroupChatAdapter adapter) {
        return adapter.currentUserId;
    }

    /**
     * View types 10 and 11 are the image rows for direction 1 and for other directions. Type 9 is
     * shared by four time tip message types.
     */
    private static final int TYPE_IMAGE_MESSAGE_LEFT = 10; // 多图消息左侧

    private static final int TYPE_IMAGE_MESSAGE_RIGHT = 11;

    private static final int TYPE_TIME_TIP = 9;


    /**
     * Picks the row kind from the message's type string and direction. For example, type "203"
     * with direction 1 gives 7 (GroupCardLeftHolder), and with direction 2 it gives 8.
     * onCreateViewHolder and onBindViewHolder both switch on these numbers, so any change must be
     * made in all three places.
     */
    @Override
    public int getItemViewType(int position) {
        // The position just past the last message is the extra row that getItemCount adds. It gets
        // type -1, and onBindViewHolder leaves it empty.
        if (position == messages.size()) {
            return -1;
        }
        SocketMessage bean = messages.get(position);
        switch (bean.getType()) {
            case "204": {
                // Direction 1 picks the left holder variant (3 here), and any other direction
                // picks the right one (4). The same rule gives 5/6, 7/8 and 10/11.
                return bean.getMessageDirection() == 1 ? 3 : 4;
            }
            // Types 216 and 205 share the diary holders. onBindViewHolder tells them apart again
            // by the type string.
            case "216": {
                return bean.getMessageDirection() == 1 ? 5 : 6;
            }
            case "205": {
                return bean.getMessageDirection() == 1 ? 5 : 6;
            }
            case "203": {
                return bean.getMessageDirection() == 1 ? 7 : 8;
            }
            // Content types "3" and "4" go to the image rows. Other 200 messages use the direction
            // itself as the view type, so 1 gives TextLeftHolder and 2 gives TextRightHolder.
            case "200": {
                String contentType = bean.getContentType();
                if ("3".equals(contentType) || "4".equals(contentType)) {
                    return bean.getMessageDirection() == 1 ? TYPE_IMAGE_MESSAGE_LEFT : TYPE_IMAGE_MESSAGE_RIGHT;
                } else {
                    return bean.getMessageDirection();
                }
            }
            case "212":
            case "213":
                return TYPE_TIME_TIP;
            // The default label sits before the 211 and 214 cases, but Java matches case labels
            // regardless of order, so those two still map to TYPE_TIME_TIP. Any other type falls
            // back to the raw direction, as with plain 200 messages.
            default: {
                return bean.getMessageDirection();
            }
            case "211":
            case "214":
                return TYPE_TIME_TIP;
        }
    }

    public long currentUserId;



    /**
     * Inflates the layout for the view type without attaching it to parent, since RecyclerView
     * attaches rows itself, and wraps it in the holder class that onBindViewHolder later casts to.
     * Both image types and the trailing -1 row use ImageMessageHolder, but each inflates its own
     * layout.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseMessageHolder holder = null;

        switch (viewType) {
            case -1: {
                View view = inflater.inflate(2131558858, parent, false);
                holder = new ImageMessageHolder(view);
            }
            break;
            case 1: {
                View view = inflater.inflate(2131558860, parent, false);
                holder = new TextLeftHolder(view);
            }
            break;
            case 2: {
                View view = inflater.inflate(2131558859, parent, false);
                holder = new TextRightHolder(view);
            }
            break;
            case 3: {
                View view = inflater.inflate(2131558855, parent, false);
                holder = new ShareCardLeftHolder(view);
            }
            break;
            case 4: {
                View view = inflater.inflate(2131558854, parent, false);
                holder = new ShareCardRightHolder(view);
            }
            break;
            case 5: {
                View view = inflater.inflate(2131558851, parent, false);
                holder = new DiaryLeftHolder(view);
            }
            break;
            case 6: {
                View view = inflater.inflate(2131558850, parent, false);
                holder = new DiaryRightHolder(view);
            }
            break;
            case 7: {
                View view = inflater.inflate(2131558853, parent, false);
                holder = new GroupCardLeftHolder(view);
            }
            break;
            case 8: {
                View view = inflater.inflate(2131558852, parent, false);
                holder = new GroupCardRightHolder(view);
            }
            break;
            case TYPE_TIME_TIP: {
                View view = inflater.inflate(2131558716, parent, false);
                holder = new TimeTipHolder(view);
            }
            break;
            case TYPE_IMAGE_MESSAGE_LEFT:
                View viewImageLeft = inflater.inflate(2131558857, parent, false);
                holder = new ImageMessageHolder(viewImageLeft);
                break;
            case TYPE_IMAGE_MESSAGE_RIGHT:
                View viewImageRight = inflater.inflate(2131558856, parent, false);
                holder = new ImageMessageHolder(viewImageRight);
                break;
        }
        return holder;
    }

    /**
     * Reads the stored user id from shared preferences once, at attach time, defaulting to -1 when
     * none is stored. Before this runs, currentUserId holds 0. The share card and group card
     * listeners read it when clicked.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
    }


    /**
     * Gets the view type again from the position instead of from the holder, so it relies on
     * getItemViewType answering the same as when the holder was created. Each message row first
     * runs bindTimeLabel, then fills its views, then sets its click listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == -1) {
            return;
        }
        final SocketMessage message = messages.get(position);
        switch (itemViewType) {
            case 1: {
                TextLeftHolder textHolder = (TextLeftHolder) holder;
                bindTimeLabel(textHolder, message, position);
                setLinkifiedText(textHolder.messageView, message.getMessage());
                SocketMessageExtras extras = message.getExtras();
                if (extras != null) {
                    // Without extras the avatar load is skipped, and only the text and the click
                    // listener are set.
                    Glide.with(context).load(extras.getFromAvatar()).into(textHolder.avatarView);
                }

                textHolder.avatarView.setOnClickListener(new TextLeftAvatarClickListener(this, message));
            }
            break;
            case 2: {
                TextRightHolder textHolder = (TextRightHolder) holder;
                bindTimeLabel(textHolder, message, position);
                setLinkifiedText(textHolder.messageView, message.getMessage());
                SocketMessageExtras extras = message.getExtras();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar()).into(textHolder.avatarView);
                }

                textHolder.avatarView.setOnClickListener(new TextRightAvatarClickListener(this, message));
            }
            break;
            case 3: {
                ShareCardLeftHolder shareCardHolder = (ShareCardLeftHolder) holder;
                bindTimeLabel(shareCardHolder, message, position);
                SocketMessageExtras extras = message.getExtras();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar()).into(shareCardHolder.avatarView);
                    Glide.with(context).load(extras.getRoomAvatar()).into(shareCardHolder.roomAvatarView);
                    shareCardHolder.titleView.setText(extras.getTitle());
                    shareCardHolder.contentView.setText(extras.getContent());
                }

                // Tapping the card joins the shared room through RoomJoiner, and tapping the
                // avatar opens the sender's profile.
                shareCardHolder.itemView.setOnClickListener(new ShareCardLeftItemClickListener(this, message));

                shareCardHolder.avatarView.setOnClickListener(new ShareCardLeftAvatarClickListener(this, message));
            }
            break;
            case 4: {
                ShareCardRightHolder shareCardHolder = (ShareCardRightHolder) holder;
                bindTimeLabel(shareCardHolder, message, position);
                SocketMessageExtras extras = message.getExtras();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar()).into(shareCardHolder.avatarView);
                    Glide.with(context).load(extras.getRoomAvatar()).into(shareCardHolder.roomAvatarView);
                    shareCardHolder.titleView.setText(extras.getTitle());
                    shareCardHolder.contentView.setText(extras.getContent());
                }

                shareCardHolder.itemView.setOnClickListener(new ShareCardRightItemClickListener(this, message));

                shareCardHolder.avatarView.setOnClickListener(new ShareCardRightAvatarClickListener(this, message));
            }
            break;
            case 5: {
                DiaryLeftHolder diaryHolder = (DiaryLeftHolder) holder;
                bindTimeLabel(diaryHolder, message, position);
                final String diaryId = message.getContentId();

                // Type 205 shows a diary post: content comes from getDiaryContent, the footer is
                // hidden, and the image shows only when getDiaryImg is non-empty. Otherwise the
                // type is 216 and the row shows a comment: content comes from getContent, the
                // diary text goes in the footer, and the image is hidden.
                if ("205".equals(message.getType())) {
                    diaryHolder.titleView.setText("的学习日记");
                    diaryHolder.footerView.setVisibility(View.GONE);

                    SocketMessageExtras extras = message.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar()).into(diaryHolder.userAvatarView);
                        Glide.with(context).load(extras.getAvatar()).into(diaryHolder.avatarView);

                        diaryHolder.nameView.setText(extras.getName());
                        diaryHolder.contentView.setText(extras.getDiaryContent());

                        if (TextUtils.isEmpty(extras.getDiaryImg())) {
                            diaryHolder.diaryImageView.setVisibility(View.GONE);
                        } else {
                            diaryHolder.diaryImageView.setVisibility(View.VISIBLE);

                            Glide.with(context).load(extras.getDiaryImg()).into(diaryHolder.diaryImageView);
                        }
                    }
                } else {
                    diaryHolder.titleView.setText("的评论");
                    diaryHolder.footerView.setVisibility(View.VISIBLE);

                    SocketMessageExtras extras = message.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar()).into(diaryHolder.userAvatarView);
                        Glide.with(context).load(extras.getAvatar()).into(diaryHolder.avatarView);

                        diaryHolder.nameView.setText(extras.getName());
                        diaryHolder.contentView.setText(extras.getContent());

                        // The footer, made visible just above, is hidden again when the diary text
                        // is empty.
                        if (TextUtils.isEmpty(extras.getDiaryContent())) {
                            diaryHolder.footerView.setVisibility(View.GONE);
                        } else {
                            diaryHolder.footerView.setVisibility(View.VISIBLE);
                            diaryHolder.footerView.setText(extras.getDiaryContent());
                        }
                    }

                    diaryHolder.diaryImageView.setVisibility(View.GONE);
                }

                // The row click carries getContentId as the diary id. DiaryLeftItemClickListener
                // parses it and ignores ids that are not integers.
                diaryHolder.itemView.setOnClickListener(new DiaryLeftItemClickListener(this, diaryId));

                diaryHolder.userAvatarView.setOnClickListener(new DiaryLeftAvatarClickListener(this, message));
            }
            break;
            case 6: {
                DiaryRightHolder diaryHolder = (DiaryRightHolder) holder;
                bindTimeLabel(diaryHolder, message, position);
                final String diaryId = message.getContentId();

                // Same binding as the left diary case, only with the right-side holder and
                // listeners.
                if ("205".equals(message.getType())) {
                    diaryHolder.titleView.setText("的学习日记");
                    diaryHolder.footerView.setVisibility(View.GONE);

                    SocketMessageExtras extras = message.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar()).into(diaryHolder.userAvatarView);
                        Glide.with(context).load(extras.getAvatar()).into(diaryHolder.avatarView);

                        diaryHolder.nameView.setText(extras.getName());
                        diaryHolder.contentView.setText(extras.getDiaryContent());

                        if (TextUtils.isEmpty(extras.getDiaryImg())) {
                            diaryHolder.diaryImageView.setVisibility(View.GONE);
                        } else {
                            diaryHolder.diaryImageView.setVisibility(View.VISIBLE);

                            Glide.with(context).load(extras.getDiaryImg()).into(diaryHolder.diaryImageView);
                        }
                    }
                } else {
                    diaryHolder.titleView.setText("的评论");
                    diaryHolder.footerView.setVisibility(View.VISIBLE);

                    SocketMessageExtras extras = message.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar()).into(diaryHolder.userAvatarView);
                        Glide.with(context).load(extras.getAvatar()).into(diaryHolder.avatarView);

                        diaryHolder.nameView.setText(extras.getName());
                        diaryHolder.contentView.setText(extras.getContent());

                        if (TextUtils.isEmpty(extras.getDiaryContent())) {
                            diaryHolder.footerView.setVisibility(View.GONE);
                        } else {
                            diaryHolder.footerView.setVisibility(View.VISIBLE);
                            diaryHolder.footerView.setText(extras.getDiaryContent());
                        }
                    }

                    diaryHolder.diaryImageView.setVisibility(View.GONE);
                }

                diaryHolder.itemView.setOnClickListener(new DiaryRightItemClickListener(this, diaryId));

                diaryHolder.userAvatarView.setOnClickListener(new DiaryRightAvatarClickListener(this, message));
            }
            break;
            case 7: {
                GroupCardLeftHolder groupCardHolder = (GroupCardLeftHolder) holder;
                bindTimeLabel(groupCardHolder, message, position);
                final SocketMessageExtras extras = message.getExtras();
                final String contentId = message.getContentId();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar()).into(groupCardHolder.avatarView);
                    Glide.with(context).load(extras.getAvatar()).into(groupCardHolder.tagIconView);
                    groupCardHolder.tagView.setText(extras.getName());
                    groupCardHolder.contentView.setText(extras.getContent());
                    // Group type 1 gets the first label, background and a discuss listener. Any
                    // other value gets the second label with a daka listener. The row click is set
                    // only when extras exists, because the listener choice depends on it.
                    if (extras.getGroupType() == 1) {
                        groupCardHolder.nameView.setText("讨论组");
                        groupCardHolder.nameView.setBackgroundResource(2131231089);
                        groupCardHolder.itemView.setOnClickListener(new GroupCardLeftDiscussClickListener(this, contentId));
                    } else {
                        groupCardHolder.nameView.setText("打卡群");
                        groupCardHolder.nameView.setBackgroundResource(2131230929);
                        groupCardHolder.itemView.setOnClickListener(new GroupCardLeftDakaClickListener(this, contentId));
                    }
                }

                groupCardHolder.avatarView.setOnClickListener(new GroupCardLeftAvatarClickListener(this, message));
            }
            break;
            case 8: {
                GroupCardRightHolder groupCardHolder = (GroupCardRightHolder) holder;
                bindTimeLabel(groupCardHolder, message, position);
                final SocketMessageExtras extras = message.getExtras();
                final String contentId = message.getContentId();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar()).into(groupCardHolder.avatarView);
                    Glide.with(context).load(extras.getAvatar()).into(groupCardHolder.tagIconView);
                    groupCardHolder.tagView.setText(extras.getName());
                    groupCardHolder.contentView.setText(extras.getContent());
                    if (extras.getGroupType() == 1) {
                        groupCardHolder.nameView.setText("讨论组");
                        groupCardHolder.nameView.setBackgroundResource(2131231089);
                        groupCardHolder.itemView.setOnClickListener(new GroupCardRightDiscussClickListener(this, contentId));
                    } else {
                        groupCardHolder.nameView.setText("打卡群");
                        groupCardHolder.nameView.setBackgroundResource(2131230929);
                        groupCardHolder.itemView.setOnClickListener(new GroupCardRightDakaClickListener(this, contentId));
                    }
                }

                groupCardHolder.avatarView.setOnClickListener(new GroupCardRightAvatarClickListener(this, message));
            }
            break;
            // Rows for types 211 to 214 show the message text itself as well as the time label.
            case TYPE_TIME_TIP: {
                TimeTipHolder timeHolder = (TimeTipHolder) holder;
                bindTimeLabel(timeHolder, message, position);
                timeHolder.messageView.setText(message.getMessage());
            }
            break;
            case TYPE_IMAGE_MESSAGE_LEFT:
            case TYPE_IMAGE_MESSAGE_RIGHT: {
                Log.d("tttest", "onBindViewHolder: bean:" + new f_2().q(message));
                ImageMessageHolder imageHolder = (ImageMessageHolder) holder;
                bindTimeLabel(imageHolder, message, position);
                SocketMessageExtras extras = message.getExtras();

                // 处理消息文本（如果存在）
                String msgText = stripSuffix(message.getMessage(), MessageConstants.ERROR_SUFFIX);
                // msgText is the message with the error suffix removed. When nothing is left, the
                // text view is hidden and only images show.
                if (msgText.isEmpty()) {
                    imageHolder.getMessageView().setVisibility(View.GONE);
                } else {
                    imageHolder.getMessageView().setVisibility(View.VISIBLE);
                    setLinkifiedText(imageHolder.getMessageView(), msgText);
                }
                if (extras != null) {

                    // 获取图片列表
                    List<String> imageUrls = extras.getMessageImageUrls();

                    // 加载头像
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(imageHolder.getAvatarView());
                    if (imageUrls == null) return;
                    // 判断是否应使用单图布局
                    boolean useSingleImage = msgText.isEmpty() && imageUrls.size() == 1;

                    // The single-image view is used only when there is no text and exactly one
                    // url. Empty text with 1 url gives the single view, while text with 1 url, or
                    // empty text with 3 urls, gives the multi list inside imageContainer.
                    if (useSingleImage) {
                        // 显示单图布局
                        imageHolder.imageContainer.setVisibility(View.GONE);
                        imageHolder.multiImageView.setVisibility(View.GONE);
                        imageHolder.singleImageView.setVisibility(View.VISIBLE);
                        setupImageList(imageHolder.singleImageView, imageUrls);
                    } else {
                        // 显示多图布局
                        imageHolder.imageContainer.setVisibility(View.VISIBLE);
                        imageHolder.singleImageView.setVisibility(View.GONE);
                        imageHolder.multiImageView.setVisibility(View.VISIBLE);
                        // An empty url list keeps the multi view visible but sets no adapter on
                        // it.
                        if (imageUrls.size() > 0) {
                            setupImageList(imageHolder.multiImageView, imageUrls);
                        }
                    }
                }

                // The avatar tap goes to openPersonalInfo, which follows the same parse rule as
                // the avatar listener classes.
                imageHolder.getAvatarView().setOnClickListener(view -> {
                    openPersonalInfo(message, view);

                });
            }
            break;
        }
    }

    /**
     * Opens the sender's profile for image rows from inside the adapter. fromUserId must parse as
     * a long, or Long.parseLong throws.
     */
    private void openPersonalInfo(SocketMessage message, View v) {

        Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        context.startActivity(intent);
    }

    /**
     * Reports one row more than there are messages. With 3 messages the count is 4, and position 3
     * gets view type -1.
     */
    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    /**
     * Requests group info asynchronously, so the tap returns before any screen opens. The callback
     * then shows a disbanded notice, opens GroupMemActivityKt for members, opens
     * DiscussGroupGuestActivity for others, or shows a failure toast.
     */
    public final void openDiscussGroup(String groupId, String userId) {
        GroupService service = ApiClient.getRetrofit().create(GroupService.class);
        service.getGroupInfo(groupId, userId).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();
                // A null body, such as from an HTTP error response, or a non-zero code falls
                // through to the failure toast. So does a success response whose data is null.
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                    GroupInfo data = groupInfoResponse.getData();
                    if (data != null) {
                        // isUsed 0 shows the disbanded toast and 1 opens a screen. Any other value
                        // returns without a toast or a screen.
                        if (data.getIsUsed() == 0) {
                            Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (data.getIsUsed() == 1) {
                            if (data.isMember()) {
                                Intent intent = new Intent(context, GroupMemActivityKt.class);
                                intent.putExtra("groupId", groupId);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                                intent.putExtra("groupId", groupId);
                                context.startActivity(intent);
                            }
                        }
                        return;
                    }
                }

                Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Follows the same flow as openDiscussGroup, but reads the group from data.getGroupInfoVO(),
     * adds isDaka=true to the member intent and sends non-members to DakaGroupGuestActivity.
     */
    public final void openDakaGroup(String groupId, String userId) {
        GroupService service = ApiClient.getRetrofit().create(GroupService.class);
        service.getDakaGroupDetail(groupId, userId).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse detailResponse = response.body();

                if (detailResponse != null && detailResponse.getCode() == 0) {
                    DakaGroupDetailData data = detailResponse.getData();
                    if (data != null) {
                        DakaGroupDetailInfo groupInfo = data.getGroupInfoVO();
                        if (groupInfo != null) {
                            if (groupInfo.getIsUsed() == 0) {
                                Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                            } else if (groupInfo.getIsUsed() == 1) {
                                if (groupInfo.isMember()) {
                                    Intent intent = new Intent(context, GroupMemActivityKt.class);
                                    intent.putExtra("isDaka", true);
                                    intent.putExtra("groupId", groupId);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, DakaGroupGuestActivity.class);
                                    intent.putExtra("groupId", groupId);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                    // Unlike openDiscussGroup, a zero code returns here even when data or
                    // groupInfoVO is null, so that case shows nothing. Only a null body or a
                    // non-zero code reaches the failure toast.
                    return;
                }

                Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Common parent that lets bindTimeLabel work on any row. Each row layout needs the time view
     * it looks up.
     */
    public static class BaseMessageHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public BaseMessageHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Shows this message's time when it is the first row, or when it comes at least five minutes
     * after the previous message, and hides it otherwise. Both times are parsed with the pattern
     * yyyy-MM-dd HH:mm:ss.
     */
    public final void bindTimeLabel(BaseMessageHolder holder, SocketMessage message, int position) {
        // 获取前一条消息，默认为当前位置-1
        SocketMessage prevMessage = null;
        // Position 0 has no previous message, so its label is always shown.
        if (position > 0) {
            prevMessage = messages.get(position - 1);
            // A null entry just before this one is skipped by looking one further back. At
            // position 1 there is nothing further back, so the label shows as it does for the
            // first row.
            if (prevMessage == null) {
                prevMessage = position > 1 ? messages.get(position - 2) : null;
            }
        }

        // 如果没有前一条消息，直接显示当前消息的时间
        if (prevMessage == null) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateFormatUtil.formatTime(message.getCreateTime(), true));
            return;
        }

        // 解析时间戳
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // If either time fails to parse, only the stack trace is printed and the label keeps its
        // previous state.
        try {
            // A previous message without createTime also returns without changing the label.
            if (TextUtils.isEmpty(prevMessage.getCreateTime())) {

                return;
            }
            Date prevDate = dateFormat.parse(prevMessage.getCreateTime());
            Date currentDate = dateFormat.parse(message.getCreateTime());

            // For example, a previous message at 12:00:00 and a current one at 12:04:59 on the
            // same day differ by 299000 ms, under 300000, so the label hides; at 12:05:00 it
            // shows. A current time earlier than the previous one gives a negative gap and also
            // hides it.
            long timeDiff = currentDate.getTime() - prevDate.getTime();
            boolean isMinute = timeDiff < 5 * 60 * 1000;
            if (isMinute) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateFormatUtil.formatTime(message.getCreateTime(), true));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Text rows hold the message text and the sender avatar, looked up by resource id.
     * TextRightHolder has the same fields and ids.
     */
    public class TextLeftHolder extends BaseMessageHolder {
        public TextView messageView;
        public ImageView avatarView;

        public TextLeftHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(2131362098);
            avatarView = itemView.findViewById(2131361944);
        }
    }

    public class TextRightHolder extends BaseMessageHolder {
        public TextView messageView;
        public ImageView avatarView;

        public TextRightHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(2131362098);
            avatarView = itemView.findViewById(2131361944);
        }
    }

    /**
     * Share card rows add the room avatar, a title and content text next to the sender avatar.
     */
    public class ShareCardLeftHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public ImageView roomAvatarView;
        public TextView titleView;
        public TextView contentView;

        public ShareCardLeftHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131361944);
            roomAvatarView = itemView.findViewById(2131363090);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }
    }

    public class ShareCardRightHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public ImageView roomAvatarView;
        public TextView titleView;
        public TextView contentView;

        public ShareCardRightHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131361944);
            roomAvatarView = itemView.findViewById(2131363090);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }
    }

    /**
     * In diary rows, userAvatarView shows the sender and takes the profile click, avatarView shows
     * extras.getAvatar(), and footerView holds the diary text for comment messages.
     */
    public class DiaryLeftHolder extends BaseMessageHolder {
        public ImageView userAvatarView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView titleView;
        public TextView contentView;
        public ImageView diaryImageView;
        public TextView footerView;

        public DiaryLeftHolder(@NonNull View itemView) {
            super(itemView);
            userAvatarView = itemView.findViewById(2131361944);
            avatarView = itemView.findViewById(2131362220);
            nameView = itemView.findViewById(2131362860);
            titleView = itemView.findViewById(2131362230);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
            diaryImageView = itemView.findViewById(2131362490);
            footerView = itemView.findViewById(2131362221);
        }
    }

    public class DiaryRightHolder extends BaseMessageHolder {
        public ImageView userAvatarView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView titleView;
        public TextView contentView;
        public ImageView diaryImageView;
        public TextView footerView;

        public DiaryRightHolder(@NonNull View itemView) {
            super(itemView);
            userAvatarView = itemView.findViewById(2131361944);
            avatarView = itemView.findViewById(2131362220);
            nameView = itemView.findViewById(2131362860);
            titleView = itemView.findViewById(2131362230);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
            diaryImageView = itemView.findViewById(2131362490);
            footerView = itemView.findViewById(2131362221);
        }
    }

    /**
     * In group card rows, nameView shows the kind label and background, while tagView and
     * tagIconView show the name and avatar from extras.
     */
    public class GroupCardLeftHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView tagIconView;
        public TextView tagView;
        public TextView contentView;

        public GroupCardLeftHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131361944);
            nameView = itemView.findViewById(2131362427);
            tagIconView = itemView.findViewById(2131362423);
            tagView = itemView.findViewById(2131362860);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }
    }

    public class GroupCardRightHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView tagIconView;
        public TextView tagView;
        public TextView contentView;

        public GroupCardRightHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131361944);
            nameView = itemView.findViewById(2131362427);
            tagIconView = itemView.findViewById(2131362423);
            tagView = itemView.findViewById(2131362860);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }
    }

    public class TimeTipHolder extends BaseMessageHolder {
        public TextView messageView;

        public TimeTipHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(2131363283);
        }
    }

    /**
     * Used for both image directions and the trailing row. singleImageView and multiImageView are
     * nested lists, the latter inside imageContainer, and each bind makes only one of them
     * visible.
     */
    public class ImageMessageHolder extends BaseMessageHolder {
        public TextView messageView;
        public ImageView avatarView;
        public RecyclerView singleImageView;
        public RecyclerView multiImageView;
        public LinearLayout imageContainer;

        public ImageMessageHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(2131362098);
            avatarView = itemView.findViewById(2131361944);
            singleImageView = itemView.findViewById(2131362477);
            multiImageView = itemView.findViewById(2131363319);
            imageContainer = itemView.findViewById(2131362828);
        }

        public TextView getMessageView() {
            return messageView;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }
    }

    /**
     * Builds a new ChatImageAdapter and a one-column vertical GridLayoutManager on each call, so
     * every bind replaces the nested list's previous adapter and layout.
     */
    public final void setupImageList(RecyclerView recyclerView, List<String> imageUrls) {
        // 创建适配器（添加上下文）
        ChatImageAdapter adapter = new ChatImageAdapter(context, imageUrls);
        // 设置布局管理器（单列网格布局）
        GridLayoutManager layoutManager = new GridLayoutManager(context,1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes suffix once from the end of text. With suffix "!", the text "hi!!" becomes "hi!",
     * and text without the suffix comes back unchanged. text must not be null.
     */
    public String stripSuffix(String text, String suffix) {
        // 检查并移除文本后缀
        if (text.endsWith(suffix)) {
            return text.substring(0, text.length() - suffix.length());
        }
        return text;
    }

    /**
     * Makes web URLs in text clickable and colours them with a colour resource. Null or empty text
     * returns without touching the view.
     */
    public final void setLinkifiedText(TextView textView, @Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        // Linkify adds one URLSpan per URL it finds, and each gets a ForegroundColorSpan over the
        // same range. For example, a URL at characters 4 to 15 is coloured from 4 to 15.
        URLSpan[] urlSpans = spannable.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(2131099683)),
                    spannable.getSpanStart(span), spannable.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // LinkMovementMethod makes the URLSpans respond to taps; without it they would only be
        // coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}

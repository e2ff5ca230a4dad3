/*
 * Binds chat messages to a RecyclerView using ten row layouts plus one trailing footer row.
 * getItemViewType maps each message's type, content type and direction to a view type;
 * onCreateViewHolder inflates the matching layout and holder; onBindViewHolder recomputes the
 * type, fills the holder and attaches click listeners. The listener classes call back through the
 * static entry points to get the context and the current user id and to start group or room
 * requests, which run asynchronously and end in a toast or a new activity. currentUserId is loaded
 * only when the adapter is attached to a RecyclerView.
 */
package com.sy.sgxy.message.adapters;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.group.activity.DakaGroupGuestActivity;
import com.sy.sgxy.group.activity.DiscussGroupGuestActivity;
import com.sy.sgxy.group.activity.GroupMemActivityKt;
import com.sy.sgxy.group.bean.DakaGroupDetailData;
import com.sy.sgxy.group.bean.DakaGroupDetailInfo;
import com.sy.sgxy.group.bean.DakaGroupDetailResponse;
import com.sy.sgxy.group.bean.GroupInfo;
import com.sy.sgxy.group.bean.GroupInfoResponse;
import com.sy.sgxy.live.RoomJoiner;
import com.sy.sgxy.live.bean.SocketMessage;
import com.sy.sgxy.live.bean.SocketMessageExtras;
import com.sy.sgxy.message.bean.MessageConstants;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.utils.SharedPreUtil;

import kt.Unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.ApiClient;
import common.DateFormatUtil;

import api.GroupService;

import json.NotificationMessageConverter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 聊天页面消息列表的adapter
 */
public class ChatAdapter extends RecyclerView.Adapter {
    /**
     * Read from preferences in onAttachedToRecyclerView. It is 0 until then and -1 when no id is
     * stored. Listeners send it with group and room requests.
     */
    public long currentUserId;
    /**
     * Indexed by adapter position, with the footer one past the last message at index
     * messages.size(). The list is held by reference, not copied, so changes made elsewhere show
     * up on the next bind.
     */
    public List<SocketMessage> messages;
    /**
     * Used to inflate layouts, load images with Glide, show toasts and start activities, including
     * from the click listeners through getContext.
     */
    public Context context;

    public ChatAdapter(List<SocketMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    // 供各点击监听类调用的静态入口
    public static void joinRoomOf(ChatAdapter adapter, Integer roomId, Long userId) {
        // The boxed ids pass straight to joinRoom, which builds a RoomJoiner.
        adapter.joinRoom(roomId, userId);
    }

    public static Context getContext(ChatAdapter adapter) {
        // Listeners build their intents and start activities from this context.
        return adapter.context;
    }

    public static void joinDiscussGroup(ChatAdapter adapter, String groupId, String userId) {
        // Discuss groups go through requestGroupInfo.
        adapter.requestGroupInfo(groupId, userId);
    }

    public static void joinDakaGroup(ChatAdapter adapter, String groupId, String userId) {
        // Daka groups go through requestDakaGroupDetail, which also adds the isDaka extra to the
        // member intent.
        adapter.requestDakaGroupDetail(groupId, userId);
    }

    public static long getCurrentUserId(ChatAdapter adapter) {
        // Returned as stored: 0 before attachment, -1 when preferences held no id.
        return adapter.currentUserId;
    }

    /**
     * An empty message list still yields one row, the footer.
     */
    @Override
    public int getItemCount() {
        //这里加1是RecyclerView的footview的需求
        return messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra position added by getItemCount gets type -1. It is checked first because
        // messages.get(size) would be out of range; with 5 messages, position 5 returns -1.
        if(position == messages.size()){
            return -1;
        }
        SocketMessage socketMessage = messages.get(position);
        // Type "104" maps to 3/4, "105" and "116" to 5/6, and "103" to 7/8; the first number is
        // for direction 1 and the second for any other direction. For example, type "116" with
        // direction 1 gives 5, the same row as "105". Types not listed fall back to the raw
        // direction.
        switch (socketMessage.getType()) {
            case "100":
                String contentType = socketMessage.getContentType();
                // Content types "3" and "4" both select the image rows, 9 for direction 1 and 10
                // otherwise.
                if ("3".equals(contentType) || "4".equals(contentType)) {//整图消息
                    return socketMessage.getMessageDirection() == 1 ? 9 : 10;
                }
                // Plain messages use the direction itself as the view type, so direction 1 selects
                // the text receive layout and 2 the text content layout.
                return socketMessage.getMessageDirection();
            case "104":
                if (socketMessage.getMessageDirection() == 1) {
                    return 3;
                } else {
                    return 4;
                }
            case "105":
            case "116":
                if (socketMessage.getMessageDirection() == 1) {
                    return 5;
                } else {
                    return 6;
                }
            case "103":
                if (socketMessage.getMessageDirection() == 1) {
                    return 7;
                } else {
                    return 8;
                }
        }
        return socketMessage.getMessageDirection();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Stays null for any view type that has no case below.
        BaseMessageHolder baseMessageHolder = null;

        switch (viewType) {
            case -1:
                // The footer reuses ImageMessageHolder. Lookups for views missing from
                // chat_end_layout return null, but onBindViewHolder returns early for type -1 and
                // never touches them.
                View end_view = layoutInflater.inflate(R.layout.chat_end_layout, parent, false);
                baseMessageHolder = new ImageMessageHolder(end_view);
                break;
            case 1:
                View text_receive_view = layoutInflater.inflate(R.layout.message_text_receive_layout, parent, false);
                baseMessageHolder = new TextMessageHolder(text_receive_view);
                break;
            case 2:
                View text_content_view = layoutInflater.inflate(R.layout.message_text_content_layout, parent, false);
                baseMessageHolder = new TextContentHolder(text_content_view);
                break;
            case 3:
                View share_right_view = layoutInflater.inflate(R.layout.share_dialog_card, parent, false);
                baseMessageHolder = new ShareMessageHolder(share_right_view);
                break;
            case 4:
                View share_left_view = layoutInflater.inflate(R.layout.share_dialog_other_card, parent, false);
                baseMessageHolder = new ShareContentHolder(share_left_view);
                break;
            case 5:
                View diary_content_view = layoutInflater.inflate(R.layout.layout_diary_right, parent, false);
                baseMessageHolder = new DiaryMessageHolder(diary_content_view);
                break;
            case 6:
                View diary_card_view = layoutInflater.inflate(R.layout.layout_diary_left, parent, false);
                baseMessageHolder = new DiaryContentHolder(diary_card_view);
                break;
            case 7:
                View group_card_right_view = layoutInflater.inflate(R.layout.layout_group_card_right, parent, false);
                baseMessageHolder = new GroupCardHolder(group_card_right_view);
                break;
            case 8:
                View group_card_left_view = layoutInflater.inflate(R.layout.layout_group_card_left, parent, false);
                baseMessageHolder = new GroupCardContentHolder(group_card_left_view);
                break;
            case 9://加载整图试图
                View image_all_content_view = layoutInflater.inflate(R.layout.message_all_image_content_layout, parent, false);
                baseMessageHolder = new ImageMessageHolder(image_all_content_view);
                break;
            case 10:
                //加载整图试图
                View image_all_receive_view = layoutInflater.inflate(R.layout.message_all_image_receive_layout, parent, false);
                baseMessageHolder = new ImageMessageHolder(image_all_receive_view);
                break;
        }
        return baseMessageHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Re-read each time the adapter is attached to a RecyclerView, defaulting to -1 when the
        // key is absent.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder, so the casts
        // below depend on getItemViewType and onCreateViewHolder using the same mapping.
        int viewType = getItemViewType(position);
        if(viewType == -1){
            // Returns before messages.get, which would throw for the footer position.
            return;
        }
        SocketMessage socketMessage = messages.get(position);
        switch (viewType) {
            case 1:
                //加载文本会话内容

                TextMessageHolder textMessageHolder = (TextMessageHolder) holder;
                // Every row type calls this first to show or hide its time header based on the
                // previous message.
                bindTimeHeader(textMessageHolder, socketMessage, position);

                // Turns web addresses into colored, tappable links; empty or null text leaves the
                // view unchanged.
                setLinkifiedText(textMessageHolder.textView, socketMessage.getMessage());
                SocketMessageExtras extras1 = socketMessage.getExtras();
                // Without extras the avatar image is not loaded, but the click listener below is
                // still attached.
                if (extras1 != null) {
                    Glide.with(context).load(extras1.getFromAvatar()).into(textMessageHolder.avatarView);
                }
                // A new listener is made on each bind, so the profile opened belongs to the
                // message currently shown in this row.
                textMessageHolder.avatarView.setOnClickListener(new ChatAdapter$TextSenderProfileListener(this, socketMessage));
                break;
            case 2:
                //加载文本会话内容
                TextContentHolder textContentHolder = (TextContentHolder) holder;
                bindTimeHeader(textContentHolder, socketMessage, position);

                setLinkifiedText(textContentHolder.textView, socketMessage.getMessage());
                SocketMessageExtras extras2 = socketMessage.getExtras();
                if (extras2 != null) {
                    Glide.with(context).load(extras2.getFromAvatar()).into(textContentHolder.avatarView);
                }
                // Same profile navigation as view type 1, through a different listener class.
                textContentHolder.avatarView.setOnClickListener(new ChatAdapter$ImageSenderProfileListener(this, socketMessage));
                break;
            case 3:
                //加载房间卡片消息
                ShareMessageHolder shareMessageHolder = (ShareMessageHolder) holder;
                bindTimeHeader(shareMessageHolder, socketMessage, position);
                // Title, content, sender avatar and room avatar all come from the extras; the room
                // id is taken from the message's content id only when the card is tapped.
                SocketMessageExtras socketMessageExtras = socketMessage.getExtras();
                if (socketMessageExtras != null) {
                    Glide.with(context).load(socketMessageExtras.getFromAvatar()).into(shareMessageHolder.iconView);
                    Glide.with(context).load(socketMessageExtras.getRoomAvatar()).into(shareMessageHolder.roomAvatarView);
                    shareMessageHolder.titleView.setText(socketMessageExtras.getTitle());
                    shareMessageHolder.contentView.setText(socketMessageExtras.getContent());
                }
                // The whole card joins the room, while the icon gets its own listener that opens
                // the sender's profile.
                shareMessageHolder.itemView.setOnClickListener(new ChatAdapter$JoinRoomClickListener(this, socketMessage));
                shareMessageHolder.iconView.setOnClickListener(new ChatAdapter$ShareAvatarProfileListener(this, socketMessage));
                break;
            case 4:
                //加载房间卡片消息
                ShareContentHolder shareContentHolder = (ShareContentHolder) holder;
                bindTimeHeader(shareContentHolder, socketMessage, position);
                SocketMessageExtras socketMessageExtras2 = socketMessage.getExtras();
                if (socketMessageExtras2 != null) {
                    Glide.with(context).load(socketMessageExtras2.getFromAvatar()).into(shareContentHolder.iconView);
                    Glide.with(context).load(socketMessageExtras2.getRoomAvatar()).into(shareContentHolder.roomAvatarView);
                    shareContentHolder.titleView.setText(socketMessageExtras2.getTitle());
                    shareContentHolder.contentView.setText(socketMessageExtras2.getContent());
                }
                // Left-hand counterpart of the type 3 card: the whole card joins the room and the
                // icon opens the profile.
                shareContentHolder.itemView.setOnClickListener(new ChatAdapter$JoinRoomFromTextListener(this, socketMessage));
                shareContentHolder.iconView.setOnClickListener(new ChatAdapter$ShareContentProfileListener(this, socketMessage));
                break;
            case 5:
                //加载动态评论消息
                DiaryMessageHolder diaryMessageHolder = (DiaryMessageHolder) holder;
                bindTimeHeader(diaryMessageHolder, socketMessage, position);
                // Read before the branch so both diary variants get the same click target.
                String diaryId = socketMessage.getContentId();
                // Type "105" shows the diary itself with its optional image and no comment line.
                // The other type that reaches view type 5, "116", puts getContent in the content
                // view and the diary content in the comment view.
                if ("105".equals(socketMessage.getType())) {
                    diaryMessageHolder.labelView.setText("\u7684\u5b66\u4e60\u52a8\u6001");
                    // Visibility is set on every bind because rows are recycled and may have shown
                    // the other variant before.
                    diaryMessageHolder.commentView.setVisibility(View.GONE);
                    SocketMessageExtras socketMessageExtras3 = socketMessage.getExtras();
                    if (socketMessageExtras3 != null) {
                        Glide.with(context).load(socketMessageExtras3.getFromAvatar()).into(diaryMessageHolder.avatarView);
                        Glide.with(context).load(socketMessageExtras3.getAvatar()).into(diaryMessageHolder.fromAvatarView);
                        diaryMessageHolder.nameView.setText(socketMessageExtras3.getName());
                        diaryMessageHolder.contentView.setText(socketMessageExtras3.getDiaryContent());
                        // The image view is shown only when a diary image URL is present; an empty
                        // or null URL hides it.
                        if (TextUtils.isEmpty(socketMessageExtras3.getDiaryImg())) {
                            diaryMessageHolder.diaryImageView.setVisibility(View.GONE);
                        } else {
                            diaryMessageHolder.diaryImageView.setVisibility(View.VISIBLE);
                            Glide.with(context).load(socketMessageExtras3.getDiaryImg()).into(diaryMessageHolder.diaryImageView);
                        }
                    }
                } else {
                    diaryMessageHolder.labelView.setText("\u7684\u8bc4\u8bba");
                    // Made visible first, then hidden again below if the diary content is empty.
                    diaryMessageHolder.commentView.setVisibility(View.VISIBLE);
                    SocketMessageExtras socketMessageExtras3 = socketMessage.getExtras();
                    if (socketMessageExtras3 != null) {
                        Glide.with(context).load(socketMessageExtras3.getFromAvatar()).into(diaryMessageHolder.avatarView);
                        Glide.with(context).load(socketMessageExtras3.getAvatar()).into(diaryMessageHolder.fromAvatarView);
                        diaryMessageHolder.nameView.setText(socketMessageExtras3.getName());
                        diaryMessageHolder.contentView.setText(socketMessageExtras3.getContent());
                        if (TextUtils.isEmpty(socketMessageExtras3.getDiaryContent())) {
                            diaryMessageHolder.commentView.setVisibility(View.GONE);
                        } else {
                            diaryMessageHolder.commentView.setVisibility(View.VISIBLE);
                            diaryMessageHolder.commentView.setText(socketMessageExtras3.getDiaryContent());
                        }
                    }
                    // Comment cards hide the diary image whether or not extras exist.
                    diaryMessageHolder.diaryImageView.setVisibility(View.GONE);
                }

                // Opens DiaryDetailActivity; a non-numeric id makes the tap do nothing.
                diaryMessageHolder.itemView.setOnClickListener(new ChatAdapter$DiaryCommentClickListener(this, diaryId));
                diaryMessageHolder.avatarView.setOnClickListener(new ChatAdapter$DiarySenderProfileListener(this, socketMessage));
                break;
            case 6:
                //加载动态评论消息
                DiaryContentHolder diaryContentHolder = (DiaryContentHolder) holder;
                bindTimeHeader(diaryContentHolder, socketMessage, position);
                String diaryId2 = socketMessage.getContentId();
                // Same two variants as view type 5, using DiaryContentHolder's field names.
                if ("105".equals(socketMessage.getType())) {
                    diaryContentHolder.label.setText("\u7684\u5b66\u4e60\u52a8\u6001");
                    diaryContentHolder.commentText.setVisibility(View.GONE);
                    SocketMessageExtras socketMessageExtras3 = socketMessage.getExtras();
                    if (socketMessageExtras3 != null) {
                        Glide.with(context).load(socketMessageExtras3.getFromAvatar()).into(diaryContentHolder.avatarView);
                        Glide.with(context).load(socketMessageExtras3.getAvatar()).into(diaryContentHolder.fromAvatarView);
                        diaryContentHolder.nameText.setText(socketMessageExtras3.getName());
                        diaryContentHolder.contentText.setText(socketMessageExtras3.getDiaryContent());
                        if (TextUtils.isEmpty(socketMessageExtras3.getDiaryImg())) {
                            diaryContentHolder.diaryImagView.setVisibility(View.GONE);
                        } else {
                            diaryContentHolder.diaryImagView.setVisibility(View.VISIBLE);
                            Glide.with(context).load(socketMessageExtras3.getDiaryImg()).into(diaryContentHolder.diaryImagView);
                        }
                    }
                } else {
                    diaryContentHolder.label.setText("\u7684\u8bc4\u8bba");
                    diaryContentHolder.commentText.setVisibility(View.VISIBLE);
                    SocketMessageExtras socketMessageExtras3 = socketMessage.getExtras();
                    if (socketMessageExtras3 != null) {
                        Glide.with(context).load(socketMessageExtras3.getFromAvatar()).into(diaryContentHolder.avatarView);
                        Glide.with(context).load(socketMessageExtras3.getAvatar()).into(diaryContentHolder.fromAvatarView);
                        diaryContentHolder.nameText.setText(socketMessageExtras3.getName());
                        diaryContentHolder.contentText.setText(socketMessageExtras3.getContent());
                        if (TextUtils.isEmpty(socketMessageExtras3.getDiaryContent())) {
                            diaryContentHolder.commentText.setVisibility(View.GONE);
                        } else {
                            diaryContentHolder.commentText.setVisibility(View.VISIBLE);
                            diaryContentHolder.commentText.setText(socketMessageExtras3.getDiaryContent());
                        }
                    }
                    diaryContentHolder.diaryImagView.setVisibility(View.GONE);
                }

                // Left-hand counterparts of the two type 5 listeners.
                diaryContentHolder.itemView.setOnClickListener(new ChatAdapter$DiaryContentClickListener(this, diaryId2));
                diaryContentHolder.avatarView.setOnClickListener(new ChatAdapter$SenderProfileClickListener(this, socketMessage));
                break;
            case 7:
                // 加载群卡片消息
                GroupCardHolder groupCardHolder = (GroupCardHolder) holder;
                bindTimeHeader(groupCardHolder, socketMessage, position);
                SocketMessageExtras socketMessageExtras4 = socketMessage.getExtras();
                // The group id is the message's content id and is passed unparsed to the group
                // request.
                String groupId2 = socketMessage.getContentId();
                if (socketMessageExtras4 != null) {
                    Glide.with(context).load(socketMessageExtras4.getFromAvatar()).into(groupCardHolder.avatarView);
                    Glide.with(context).load(socketMessageExtras4.getAvatar()).into(groupCardHolder.groupIconView);
                    groupCardHolder.titleView.setText(socketMessageExtras4.getName());
                    groupCardHolder.contentView.setText(socketMessageExtras4.getContent());
                    // Group type 1 selects the discuss label, background and request; any other
                    // value selects the daka set. The item listener is set only inside the extras
                    // check, so a card without extras gets no item listener from this bind.
                    if (socketMessageExtras4.getGroupType() == 1) {
                        groupCardHolder.labelView.setText("\u8ba8\u8bba\u7ec4");
                        groupCardHolder.labelView.setBackgroundResource(R.drawable.group_label_discuss_background);
                        groupCardHolder.itemView.setOnClickListener(new ChatAdapter$GroupCardDiscussClickListener(this, groupId2));
                    } else {
                        groupCardHolder.labelView.setText("\u6253\u5361\u7fa4");
                        groupCardHolder.labelView.setBackgroundResource(R.drawable.group_label_background);
                        groupCardHolder.itemView.setOnClickListener(new ChatAdapter$GroupCardDakaClickListener(this, groupId2));
                    }
                }
                // The sender avatar listener is attached whether or not extras exist.
                groupCardHolder.avatarView.setOnClickListener(new ChatAdapter$ShareSenderProfileListener(this, socketMessage));
                break;
            case 8:
                // 加载群卡片消息
                GroupCardContentHolder groupCardContentHolder = (GroupCardContentHolder) holder;
                bindTimeHeader(groupCardContentHolder, socketMessage, position);
                SocketMessageExtras socketMessageExtras5 = socketMessage.getExtras();
                String groupId = socketMessage.getContentId();
                if (socketMessageExtras5 != null) {
                    Glide.with(context).load(socketMessageExtras5.getFromAvatar()).into(groupCardContentHolder.avatarView);
                    Glide.with(context).load(socketMessageExtras5.getAvatar()).into(groupCardContentHolder.groupIconView);
                    groupCardContentHolder.titleView.setText(socketMessageExtras5.getName());
                    groupCardContentHolder.contentView.setText(socketMessageExtras5.getContent());
                    // Same split as view type 7, wired to the left-hand listener classes.
                    if (socketMessageExtras5.getGroupType() == 1) {
                        groupCardContentHolder.labelView.setText("\u8ba8\u8bba\u7ec4");
                        groupCardContentHolder.labelView.setBackgroundResource(R.drawable.group_label_discuss_background);
                        groupCardContentHolder.itemView.setOnClickListener(new ChatAdapter$GroupCardContentDiscussListener(this, groupId));
                    } else {
                        groupCardContentHolder.labelView.setText("\u6253\u5361\u7fa4");
                        groupCardContentHolder.labelView.setBackgroundResource(R.drawable.group_label_background);
                        groupCardContentHolder.itemView.setOnClickListener(new ChatAdapter$GroupCardContentDakaListener(this, groupId));
                    }
                }
                groupCardContentHolder.avatarView.setOnClickListener(new ChatAdapter$GroupCardSenderProfileListener(this, socketMessage));
                break;
            case 9://加载整图会话内容
            case 10:
                // Serializes the whole message to JSON for a debug log on every bind of an image
                // row.
                Log.d("tttest", "onBindViewHolder: bean:" + new NotificationMessageConverter().toJson(socketMessage));
                ImageMessageHolder holder1 = (ImageMessageHolder) holder;
                bindTimeHeader(holder1, socketMessage, position);

                SocketMessageExtras imageMessageExtras = socketMessage.getExtras();
                // Drops MessageConstants.ERROR_SUFFIX from the end of the text, so a message
                // ending with the suffix is shown without it; text without the suffix is kept as
                // it is.
                String content = removeSuffix(socketMessage.getMessage(), MessageConstants.ERROR_SUFFIX);

                // An empty remainder hides the text view, so an image-only message shows no text.
                if (content.isEmpty()) {
                    holder1.textView.setVisibility(View.GONE);
                } else {
                    holder1.textView.setVisibility(View.VISIBLE);
                    setLinkifiedText(holder1.textView, content);
                }

                if (imageMessageExtras != null) {
                    List<String> imgs = imageMessageExtras.getMessageImageUrls();
                    Glide.with(context).load(imageMessageExtras.getFromAvatar()).into(holder1.avatarView);
                    // A null URL list ends binding here, so in that case the avatar click listener
                    // below is not set for this row.
                    if (imgs == null) {
                        return;
                    }
                    RecyclerView imageContainer;
                    // Exactly one image with no text uses the single-image list. For example, ""
                    // with one URL goes single, while "hi" with one URL, or "" with three URLs,
                    // goes to the container with the multi-image list.
                    if (content.isEmpty() && imgs.size() == 1) {
                        holder1.imageContainer.setVisibility(View.GONE);
                        holder1.multiImageList.setVisibility(View.GONE);
                        holder1.singleImageList.setVisibility(View.VISIBLE);
                        imageContainer = holder1.singleImageList;
                    } else {
                        holder1.imageContainer.setVisibility(View.VISIBLE);
                        holder1.singleImageList.setVisibility(View.GONE);
                        holder1.multiImageList.setVisibility(View.VISIBLE);
                        imageContainer = holder1.multiImageList;
                    }

                    // An empty list keeps the multi layout visible but installs no image adapter.
                    if (imgs.size() > 0) {
                        setupImageList(imageContainer, imgs);
                    }
                }

                // Uses a lambda here instead of a listener class; the navigation matches the
                // profile listeners.
                holder1.avatarView.setOnClickListener(v -> openSenderProfile(socketMessage, v));
                break;
        }
    }

    /**
     * Same navigation as the profile listeners: a non-numeric or null sender id throws
     * NumberFormatException.
     */
    private void openSenderProfile(SocketMessage socketMessage, View v) {
        Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(socketMessage.getFromUserId()));
        context.startActivity(intent);
    }

    /**
     * Sends the daka group detail request asynchronously and acts on the reply. A missing body or
     * a non-zero code shows the failure toast. Missing data or a missing group object does
     * nothing, and isUsed 0 shows a different toast. isUsed 1 opens GroupMemActivityKt with isDaka
     * for members and DakaGroupGuestActivity for everyone else; any other isUsed value does
     * nothing.
     */
    public final void requestDakaGroupDetail(String groupId, String userId) {
        GroupService groupService = ApiClient.getRetrofit().create(GroupService.class);
        // The anonymous callback captures groupId, so the screen that opens receives the id that
        // was requested.
        groupService.getDakaGroupDetail(groupId, userId).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                // Network or conversion failures share the toast used for error codes.
                Toast.makeText(context, "\u83b7\u53d6\u7fa4\u7ec4\u8d44\u6599\u5931\u8d25", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse dakaGroupDetailResponse = response.body();
                if (dakaGroupDetailResponse != null && dakaGroupDetailResponse.getCode() == 0) {
                    DakaGroupDetailData dakaGroupDetailData = dakaGroupDetailResponse.getData();
                    if (dakaGroupDetailData != null) {
                        DakaGroupDetailInfo dakaGroupDetailInfo = dakaGroupDetailData.getGroupInfoVO();
                        if (dakaGroupDetailInfo != null) {
                            if (dakaGroupDetailInfo.getIsUsed() == 0) {
                                Toast.makeText(context, "\u8be5\u7fa4\u5df2\u88ab\u89e3\u6563\uff01", Toast.LENGTH_LONG).show();
                            } else if (dakaGroupDetailInfo.getIsUsed() == 1) {
                                // Members and guests get different screens; both receive the group
                                // id as the string extra groupId.
                                if (dakaGroupDetailInfo.isMember()) {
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
                } else {
                    Toast.makeText(context, "\u83b7\u53d6\u7fa4\u7ec4\u8d44\u6599\u5931\u8d25", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Discuss-group counterpart of requestDakaGroupDetail. It uses the same isUsed and membership
     * split, but members open GroupMemActivityKt without the isDaka extra and guests open
     * DiscussGroupGuestActivity.
     */
    public final void requestGroupInfo(String groupId, String userId) {
        GroupService groupService = ApiClient.getRetrofit().create(GroupService.class);
        groupService.getGroupInfo(groupId, userId).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(context, "\u83b7\u53d6\u7fa4\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                    GroupInfo groupInfo = groupInfoResponse.getData();
                    if (groupInfo != null) {
                        if (groupInfo.getIsUsed() == 0) {
                            Toast.makeText(context, "\u8be5\u7fa4\u5df2\u88ab\u89e3\u6563\uff01", Toast.LENGTH_LONG).show();
                        } else if (groupInfo.getIsUsed() == 1) {
                            if (groupInfo.isMember()) {
                                Intent intent = new Intent(context, GroupMemActivityKt.class);
                                intent.putExtra("groupId", groupId);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                                intent.putExtra("groupId", groupId);
                                context.startActivity(intent);
                            }
                        }
                        // Returns only when group data arrived, so a null body, a non-zero code or
                        // missing data all fall through to the failure toast below.
                        return;
                    }
                }
                Toast.makeText(context, "\u83b7\u53d6\u7fa4\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Passed to RoomJoiner as the error callback through this::showToast; it returns null rather
     * than a Unit instance.
     */
    private Unit showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        return null;
    }

    /**
     * Joins the room as a non-private room and reports errors as long toasts through showToast.
     */
    public final void joinRoom(Integer roomId, Long userId) {
        new RoomJoiner().setContext(context)
                .setRoomId(roomId)
                .setUserId(userId)
                .setPrivateRoom(false)
                .setOnError(this::showToast)
                .startActivity();
    }

    /**
     * 文本消息
     */
    public class TextContentHolder extends BaseMessageHolder {
        public TextView textView;
        public ImageView avatarView;

        /**
         * Used for view type 2; its views are looked up by the same ids as TextMessageHolder's.
         */
        public TextContentHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.content_text);
            avatarView = itemView.findViewById(R.id.coverImage);
        }
    }

    /**
     * 文本消息
     */
    public class TextMessageHolder extends BaseMessageHolder {
        public TextView textView;
        public ImageView avatarView;

        /**
         * Used for view type 1.
         */
        public TextMessageHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.content_text);
            avatarView = itemView.findViewById(R.id.coverImage);
        }
    }

    /**
     * 房间卡片
     */
    public class ShareMessageHolder extends BaseMessageHolder {
        public ImageView iconView;
        public ImageView roomAvatarView;
        public TextView titleView;
        public TextView contentView;

        /**
         * Used for view type 3; it shares its view ids with ShareContentHolder, which serves view
         * type 4.
         */
        public ShareMessageHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.coverImage);
            roomAvatarView = itemView.findViewById(R.id.room_avatar);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    /**
     * 房间卡片
     */
    public class ShareContentHolder extends BaseMessageHolder {
        public ImageView iconView;
        public ImageView roomAvatarView;
        public TextView titleView;
        public TextView contentView;

        public ShareContentHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.coverImage);
            roomAvatarView = itemView.findViewById(R.id.room_avatar);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    /**
     * 动态卡片
     */
    public class DiaryMessageHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public ImageView fromAvatarView;
        public TextView nameView;
        public TextView labelView;
        public TextView contentView;
        public ImageView diaryImageView;
        public TextView commentView;

        /**
         * Used for view type 5; commentView and diaryImageView are shown or hidden per message
         * variant in onBindViewHolder.
         */
        public DiaryMessageHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.coverImage);
            fromAvatarView = itemView.findViewById(R.id.from_avatar);
            nameView = itemView.findViewById(R.id.name);
            labelView = itemView.findViewById(R.id.label);
            contentView = itemView.findViewById(R.id.content);
            diaryImageView = itemView.findViewById(R.id.diary_img);
            commentView = itemView.findViewById(R.id.comment);
        }
    }

    /**
     * 动态卡片
     */
    public class DiaryContentHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public ImageView fromAvatarView;
        public TextView nameText;
        public TextView label;
        public TextView contentText;
        public ImageView diaryImagView;
        public TextView commentText;

        /**
         * View type 6 counterpart of DiaryMessageHolder, with the same ids under different field
         * names.
         */
        public DiaryContentHolder(@NonNull View itemView) {
            super(itemView);

            this.avatarView = itemView.findViewById(R.id.coverImage);
            this.fromAvatarView = itemView.findViewById(R.id.from_avatar);
            this.nameText = itemView.findViewById(R.id.name);
            this.label = itemView.findViewById(R.id.label);
            this.contentText = itemView.findViewById(R.id.content);
            this.diaryImagView = itemView.findViewById(R.id.diary_img);
            this.commentText = itemView.findViewById(R.id.comment);
        }
    }

    /**
     * 群卡片
     */
    public class GroupCardHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public TextView labelView;
        public ImageView groupIconView;
        public TextView titleView;
        public TextView contentView;

        /**
         * Used for view type 7; its label, title and content are filled from the extras in
         * onBindViewHolder.
         */
        public GroupCardHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.coverImage);
            labelView = itemView.findViewById(2131362427);
            groupIconView = itemView.findViewById(R.id.group_iamge);
            titleView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    /**
     * 群卡片
     */
    public class GroupCardContentHolder extends BaseMessageHolder {
        public ImageView avatarView;
        public TextView labelView;
        public ImageView groupIconView;
        public TextView titleView;
        public TextView contentView;

        /**
         * Used for view type 8, with the same ids as GroupCardHolder.
         */
        public GroupCardContentHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.coverImage);
            labelView = itemView.findViewById(2131362427);
            groupIconView = itemView.findViewById(R.id.group_iamge);
            titleView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Serves the image layouts (view types 9 and 10) and also the footer row; any view missing
     * from a layout comes back null.
     */
    public class ImageMessageHolder extends BaseMessageHolder {
        public TextView textView;
        public ImageView avatarView;
        public RecyclerView singleImageList;
        public RecyclerView multiImageList;
        public LinearLayout imageContainer;

        public ImageMessageHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content_text);
            avatarView = itemView.findViewById(R.id.coverImage);
            singleImageList = itemView.findViewById(R.id.single_image_list);
            multiImageList = itemView.findViewById(R.id.multi_image_list);
            imageContainer = itemView.findViewById(R.id.image_container);
        }
    }

    public class BaseMessageHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        /**
         * Every holder inherits timeView, which bindTimeHeader shows or hides. Holders built on
         * layouts without R.id.time get null here.
         */
        public BaseMessageHolder(@NonNull View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Decides the time header from the gap to the previous message, and position 0 always shows
     * the time. If the entry before is null, the one two back is used when it exists. A gap under
     * five minutes hides the header: 10:00:00 followed by 10:04:59 is 299000 ms and is hidden,
     * while 10:05:00 is exactly 300000 ms and is shown.
     */
    public final void bindTimeHeader(BaseMessageHolder holder, SocketMessage message, int position) {
        SocketMessage beforeMessage = null;
        if (position > 0) {
            beforeMessage = messages.get(position - 1);
            if (beforeMessage == null) {
                if (position > 1) {
                    beforeMessage = messages.get(position - 2);
                }
            }
        }
        // Both createTime values must follow this pattern; otherwise parse throws ParseException,
        // the stack trace is printed, and the header is left as it was.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (beforeMessage != null) {
            try {
                // An empty previous time returns without touching the view, so the header keeps
                // whatever visibility this recycled row already had.
                if (TextUtils.isEmpty(beforeMessage.getCreateTime())) {
                    return;
                }
                Date before = simpleDateFormat.parse(beforeMessage.getCreateTime());
                Date now = simpleDateFormat.parse(message.getCreateTime());
                if (now.getTime() - before.getTime() < 5 * 60 * 1000) {//单位：毫秒
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateFormatUtil.formatTime(message.getCreateTime(), true));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateFormatUtil.formatTime(message.getCreateTime(), true));
        }
    }

    /**
     * Strips one trailing copy of suffix, so "abcXY" with "XY" gives "abc". An empty suffix
     * returns the content unchanged, because every string ends with it.
     */
    public String removeSuffix(String content, String suffix) {
        if (content.endsWith(suffix)) {
            int endIndex = content.length() - suffix.length();
            return content.substring(0, endIndex);
        } else {
            return content;
        }
    }

    /**
     * A new ChatImageAdapter is set on each bind, and a one-span vertical grid lays the images out
     * in a single column.
     */
    public final void setupImageList(RecyclerView imageList, List<String> imageUrls) {
        ChatImageAdapter adapter = new ChatImageAdapter(context, imageUrls);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        imageList.setLayoutManager(layoutManager);
        imageList.setAdapter(adapter);
    }

    /**
     * Null or empty text returns early without changing the TextView.
     */
    public final void setLinkifiedText(TextView textView, @Nullable CharSequence src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        SpannableString spannableString = new SpannableString(src);
        // Linkify adds URLSpans for web addresses only; each span then gets a ForegroundColorSpan
        // in R.color.miblue over the same range.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        URLSpan[] urlSpans = spannableString.getSpans(0, src.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.miblue)),
                    spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // LinkMovementMethod makes the URLSpans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

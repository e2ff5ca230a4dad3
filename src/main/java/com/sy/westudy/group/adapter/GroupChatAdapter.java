/*
 * Renders a group chat in a RecyclerView. Each SocketMessage gets a view type from its type code,
 * its contentType and its direction, and is bound into a matching holder with its time label,
 * avatars and content. One extra empty footer row always follows the last message. Taps go to
 * separate listener classes that hold this adapter and read its context, userId and
 * currentGroupId. setCurrentGroupId must therefore be called, and the adapter attached to a
 * RecyclerView, before rows are tapped. Group invite taps come back into fetchDiscussGroupAndOpen
 * or fetchDakaGroupAndOpen, which ask the server before choosing a screen.
 */
package com.sy.westudy.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailInfo;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.message.adapters.ChatImageAdapter;
import com.sy.westudy.message.bean.MessageConstants;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;

import com.google.gson.Gson;

import app.remote.GroupApi;
import app.util.ApiClient;
import app.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps messages to eleven row layouts plus the footer layout, and builds and binds a holder for
 * each.
 */
public class GroupChatAdapter extends RecyclerView.Adapter {
    /**
     * Stored as the caller's own list, not a copy; getItemCount and getItemViewType read it
     * directly, so changes to it need a notify call on this adapter before they show.
     */
    public List<SocketMessage> messages;
    /**
     * Used for inflation, Glide loads, colours, toasts and starting activities, both here and in
     * the listener classes.
     */
    public Context context;
    /**
     * Filled from shared preferences in onAttachedToRecyclerView, and -1 when nothing is stored;
     * the group and room listeners send it to the server or to RoomJoiner.
     */
    public long userId;
    /**
     * The group listeners compare this with a tapped invite's group id and show a toast instead of
     * reopening the same group.
     */
    public String currentGroupId;
    /**
     * Only the list reference is kept, so later edits to the caller's list are seen here.
     */
    public GroupChatAdapter(List<SocketMessage>messages, Context context) {
        this.messages = messages;
        this.context = context;
    }


    // 去掉文本末尾的指定后缀
    @NonNull
    public String stripSuffix(String text, String suffix) {
        // Removes one trailing copy only: "abcXX" with suffix "XX" gives "abc", "abcXXXX" gives
        // "abcXX", and text without the suffix comes back unchanged.
        if (text.endsWith(suffix)) {
            return text.substring(0,text.length() - suffix.length());
        }
        return text;
    }

    /**
     * Needs to be called before any group invite row is tapped, because those listeners call
     * equals on this value.
     */
    public void setCurrentGroupId(String groupId) {
        this.currentGroupId = groupId;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer row counted by getItemCount, so it
        // gets type -1 without reading the list.
        if (position == messages.size()) {
            return  -1;
        }
        SocketMessage bean = messages.get(position);
        String type = bean.getType();
        // The type code picks the row kind; for most codes the direction picks the sent or
        // received variant, with 1 mapping to the first number of each pair.
        switch (type) {
            case "200": // 文字聊天
                // contentType 为 3/4 时是图文消息
                String contentType = bean.getContentType();
                // Example: type "200" with contentType "3" and direction 1 gives 10 (sent
                // image-text), and any other direction gives 11; other contentTypes fall through
                // to plain text.
                if ("3".equals(contentType) || "4".equals(contentType)) {
                    return bean.getMessageDirection() == 1 ? 10 : 11;
                }
                // Plain text rows use the direction itself as the view type, so 1 and 2 are both
                // directions and layout ids.
                return bean.getMessageDirection(); // 1 : 2
            case "203":
                //邀请入群
                return bean.getMessageDirection() == 1 ? 7 : 8;
            case "204":
                //邀请连麦
                return bean.getMessageDirection() == 1 ? 3 : 4;
            case "205":
            case "216":
                //日记，评论分享
                return bean.getMessageDirection() == 1 ? 5 : 6;
            // Codes 211 to 214 all share the system layout, whatever their direction.
            case "211":
            case "212":
            case "213":
            case "214":
                //系统通知
                return 9;
        }
        // Unknown type codes fall back to the direction value, which reuses the plain text
        // layouts.
        return bean.getMessageDirection();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every value that getItemViewType can return needs a case in this switch.
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new SendTextViewHolder(inflater.inflate(
                        R.layout.message_chat_text_send_item, parent, false));
                break;
            case 2:
                holder = new ReceiveTextViewHolder(inflater.inflate(
                        R.layout.message_chat_text_receive_item, parent, false));
                break;
            case 3:
                holder = new SendInviteMicViewHolder(inflater.inflate(
                        R.layout.message_chat_invite_mic_send_item, parent, false));
                break;
            case 4:
                holder = new ReceiveInviteMicViewHolder(inflater.inflate(
                        R.layout.message_chat_invite_mic_receive_item, parent, false));
                break;
            case 5:
                holder = new SendDiaryViewHolder(inflater.inflate(
                        R.layout.message_chat_diary_send_item, parent, false));
                break;
            case 6:
                holder = new ReceiveDiaryViewHolder(inflater.inflate(
                        R.layout.message_chat_diary_receive_item, parent, false));
                break;
            case 7:
                holder = new SendInviteGroupViewHolder(inflater.inflate(
                        R.layout.message_chat_invite_group_send_item, parent, false));
                break;
            case 8:
                holder = new ReceiveInviteGroupViewHolder(inflater.inflate(
                        R.layout.message_chat_invite_group_receive_item, parent, false));
                break;
            case 9:
                holder = new SystemViewHolder(inflater.inflate(
                        R.layout.layout_group_chat_system, parent, false));
                break;
            case 10: // 图文
                holder = new TextImageViewHolder(inflater.inflate(
                        R.layout.message_chat_text_image_send_item, parent, false));
                break;
            // Sent and received image-text rows share one holder class; only the inflated layout
            // differs.
            case 11: // 图文
                holder = new TextImageViewHolder(inflater.inflate(
                        R.layout.message_chat_text_image_receive_item, parent, false));
                break;
            // The footer uses the empty layout; the holder's fields are never read, because
            // onBindViewHolder returns early for -1.
            case -1:
                holder = new TextImageViewHolder(inflater.inflate(
                        R.layout.message_chat_text_null_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One more than the message count, to make room for the footer row.
        return messages.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the position, so it equals the type onCreateViewHolder used for this
        // position, and each cast below matches its holder.
        int viewType = getItemViewType(position);
        if (viewType == -1) {
            return;
        }
        // Only real message positions reach this point, so the index is always inside the list.
        SocketMessage bean = messages.get(position);
        SocketMessageExtras extras;
        switch (viewType) {
            case 1:
                SendTextViewHolder sendTextHolder = (SendTextViewHolder) holder;
                // Each branch sets the time label first and then the row content.
                bindTimeLabel(sendTextHolder, bean, position);
                // Web URLs in the text become coloured, tappable links; empty or null text leaves
                // the view unchanged.
                setLinkedText(sendTextHolder.messageText, bean.getMessage());
                extras = bean.getExtras();
                // Without extras no avatar is loaded, but the click listener below is still set.
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(sendTextHolder.avatar);
                }
                // The listener captures this message, so a tap opens the profile for its
                // fromUserId.
                sendTextHolder.avatar.setOnClickListener(new SendTextAvatarClickListener(this, bean));
                break;
            case 2:
                ReceiveTextViewHolder receiveTextHolder = (ReceiveTextViewHolder) holder;
                bindTimeLabel(receiveTextHolder, bean, position);
                setLinkedText(receiveTextHolder.messageText, bean.getMessage());
                extras = bean.getExtras();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(receiveTextHolder.avatar);
                }
                receiveTextHolder.avatar.setOnClickListener(new ReceiveTextAvatarClickListener(this, bean));
                break;
            case 3:    //邀请上麦发起方
                SendInviteMicViewHolder sendInviteMicHolder = (SendInviteMicViewHolder) holder;
                bindTimeLabel(sendInviteMicHolder, bean, position);
                extras = bean.getExtras();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(sendInviteMicHolder.avatar);
                    Glide.with(context).load(extras.getRoomAvatar())
                            .into(sendInviteMicHolder.roomAvatar);
                    // Title and content come from extras, not from the message text.
                    sendInviteMicHolder.title.setText(extras.getTitle());
                    sendInviteMicHolder.content.setText(extras.getContent());
                }
                //点击到房间
                sendInviteMicHolder.itemView.setOnClickListener(new SendInviteMicRoomClickListener(this, bean));
                // The whole row joins the room named by contentId; the avatar has its own
                // listener, which opens the sender's profile.
                sendInviteMicHolder.avatar.setOnClickListener(new SendInviteMicAvatarClickListener(this, bean));
                break;
            case 4:    //邀请上麦接收方
                ReceiveInviteMicViewHolder receiveInviteMicHolder = (ReceiveInviteMicViewHolder) holder;
                bindTimeLabel(receiveInviteMicHolder, bean, position);
                extras = bean.getExtras();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(receiveInviteMicHolder.avatar);
                    Glide.with(context).load(extras.getRoomAvatar())
                            .into(receiveInviteMicHolder.roomAvatar);
                    receiveInviteMicHolder.title.setText(extras.getTitle());
                    receiveInviteMicHolder.content.setText(extras.getContent());
                }
                //点击到房间
                receiveInviteMicHolder.itemView.setOnClickListener(new ReceiveInviteMicRoomClickListener(this, bean));
                receiveInviteMicHolder.avatar.setOnClickListener(new ReceiveInviteMicAvatarClickListener(this, bean));
                break;
            case 5:    //分享发起放
            {
                SendDiaryViewHolder sendDiaryHolder = (SendDiaryViewHolder) holder;
                bindTimeLabel(sendDiaryHolder, bean, position);
                // contentId is the diary id; the click listener parses it as an int and ignores
                // the tap when it is not numeric.
                String diaryId = bean.getContentId();
                // Codes 205 and 216 share this holder: 205 shows a diary with an optional image,
                // and any other code shows a comment with optional quoted diary text.
                if ("205".equals(bean.getType())) {  //日记
                    sendDiaryHolder.diaryType.setText("的学习日记");
                    sendDiaryHolder.diaryContent.setVisibility(View.GONE);
                    extras = bean.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar())
                                .into(sendDiaryHolder.avatar);
                        Glide.with(context).load(extras.getAvatar())
                                .into(sendDiaryHolder.diaryAvatar);
                        sendDiaryHolder.name.setText(extras.getName());
                        sendDiaryHolder.content.setText(extras.getDiaryContent());
                        // The image view is hidden when there is no URL, so a reused holder does
                        // not keep a picture from an earlier row.
                        if (TextUtils.isEmpty(extras.getDiaryImg())) {
                            sendDiaryHolder.img.setVisibility(View.GONE);
                        } else {
                            sendDiaryHolder.img.setVisibility(View.VISIBLE);
                            Glide.with(context).load(extras.getDiaryImg())
                                    .into(sendDiaryHolder.img);
                        }
                    }
                } else {  //评论
                    sendDiaryHolder.diaryType.setText("的评论");
                    sendDiaryHolder.diaryContent.setVisibility(View.VISIBLE);
                    extras = bean.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar())
                                .into(sendDiaryHolder.avatar);
                        Glide.with(context).load(extras.getAvatar())
                                .into(sendDiaryHolder.diaryAvatar);
                        sendDiaryHolder.name.setText(extras.getName());
                        // In comment mode the main line shows extras content, and the diary text
                        // moves into diaryContent.
                        sendDiaryHolder.content.setText(extras.getContent());
                        if (TextUtils.isEmpty(extras.getDiaryContent())) {
                            sendDiaryHolder.diaryContent.setVisibility(View.GONE);
                        } else {
                            sendDiaryHolder.diaryContent.setVisibility(View.VISIBLE);
                            sendDiaryHolder.diaryContent.setText(extras.getDiaryContent());
                        }
                    }
                    // Comment shares never show the image, even when extras are null.
                    sendDiaryHolder.img.setVisibility(View.GONE);
                }
                //点击到日记
                sendDiaryHolder.itemView.setOnClickListener(new SendDiaryClickListener(this, diaryId));
                sendDiaryHolder.avatar.setOnClickListener(new SendDiaryAvatarClickListener(this, bean));
                break;
            }
            case 6:    //分享接收方
            {
                ReceiveDiaryViewHolder receiveDiaryHolder = (ReceiveDiaryViewHolder) holder;
                bindTimeLabel(receiveDiaryHolder, bean, position);
                // Same layout rules as the sent diary branch; only the holder type differs.
                String diaryId = bean.getContentId();
                if ("205".equals(bean.getType())) {  //日记
                    receiveDiaryHolder.diaryType.setText("的学习日记");
                    receiveDiaryHolder.diaryContent.setVisibility(View.GONE);
                    extras = bean.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar())
                                .into(receiveDiaryHolder.avatar);
                        Glide.with(context).load(extras.getAvatar())
                                .into(receiveDiaryHolder.diaryAvatar);
                        receiveDiaryHolder.name.setText(extras.getName());
                        receiveDiaryHolder.content.setText(extras.getDiaryContent());
                        if (TextUtils.isEmpty(extras.getDiaryImg())) {
                            receiveDiaryHolder.img.setVisibility(View.GONE);
                        } else {
                            receiveDiaryHolder.img.setVisibility(View.VISIBLE);
                            Glide.with(context).load(extras.getDiaryImg())
                                    .into(receiveDiaryHolder.img);
                        }
                    }
                } else {  //评论
                    receiveDiaryHolder.diaryType.setText("的评论");
                    receiveDiaryHolder.diaryContent.setVisibility(View.VISIBLE);
                    extras = bean.getExtras();
                    if (extras != null) {
                        Glide.with(context).load(extras.getFromAvatar())
                                .into(receiveDiaryHolder.avatar);
                        Glide.with(context).load(extras.getAvatar())
                                .into(receiveDiaryHolder.diaryAvatar);
                        receiveDiaryHolder.name.setText(extras.getName());
                        receiveDiaryHolder.content.setText(extras.getContent());
                        if (TextUtils.isEmpty(extras.getDiaryContent())) {
                            receiveDiaryHolder.diaryContent.setVisibility(View.GONE);
                        } else {
                            receiveDiaryHolder.diaryContent.setVisibility(View.VISIBLE);
                            receiveDiaryHolder.diaryContent.setText(extras.getDiaryContent());
                        }
                    }
                    receiveDiaryHolder.img.setVisibility(View.GONE);
                }
                //点击到日记
                receiveDiaryHolder.itemView.setOnClickListener(new ReceiveDiaryClickListener(this, diaryId));
                receiveDiaryHolder.avatar.setOnClickListener(new ReceiveDiaryAvatarClickListener(this, bean));
                break;
            }
            case 7: // 邀请入群发起方
            {
                SendInviteGroupViewHolder sendInviteGroupHolder = (SendInviteGroupViewHolder) holder;
                bindTimeLabel(sendInviteGroupHolder, bean, position);
                extras = bean.getExtras();
                // contentId carries the group id for invite rows.
                String groupId = bean.getContentId();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(sendInviteGroupHolder.avatar);
                    Glide.with(context).load(extras.getAvatar())
                            .into(sendInviteGroupHolder.groupAvatar);
                    sendInviteGroupHolder.name.setText(extras.getName());
                    sendInviteGroupHolder.content.setText(extras.getContent());
                    // groupType 1 is a discussion group; any other value, including 0, is treated
                    // as a Daka group and gets its label, background and listener.
                    if (extras.getGroupType() == 1) {
                        sendInviteGroupHolder.groupFlag.setText("讨论组");
                        sendInviteGroupHolder.groupFlag.setBackgroundResource(R.drawable.live_room_owner_bg_shape);
                        //点击到群组
                        sendInviteGroupHolder.itemView.setOnClickListener(new SendDiscussGroupClickListener(this, groupId));
                    } else {
                        sendInviteGroupHolder.groupFlag.setText("打卡群");
                        sendInviteGroupHolder.groupFlag.setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        //点击到群组
                        sendInviteGroupHolder.itemView.setOnClickListener(new SendDakaGroupClickListener(this, groupId));
                    }
                }
                // The row click listener is set only when extras exist, because the group type
                // comes from extras; the avatar listener is always set.
                sendInviteGroupHolder.avatar.setOnClickListener(new SendInviteAvatarClickListener(this, bean));
                break;
            }
            case 8: // 邀请入群接收方
            {
                ReceiveInviteGroupViewHolder receiveInviteGroupHolder = (ReceiveInviteGroupViewHolder) holder;
                bindTimeLabel(receiveInviteGroupHolder, bean, position);
                extras = bean.getExtras();
                // Mirrors the sent invite branch, using the receive-side listener classes.
                String groupId = bean.getContentId();
                if (extras != null) {
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(receiveInviteGroupHolder.avatar);
                    Glide.with(context).load(extras.getAvatar())
                            .into(receiveInviteGroupHolder.groupAvatar);
                    receiveInviteGroupHolder.name.setText(extras.getName());
                    receiveInviteGroupHolder.content.setText(extras.getContent());
                    if (extras.getGroupType() == 1) {
                        receiveInviteGroupHolder.groupFlag.setText("讨论组");
                        receiveInviteGroupHolder.groupFlag.setBackgroundResource(R.drawable.live_room_owner_bg_shape);
                        //点击到群组
                        receiveInviteGroupHolder.itemView.setOnClickListener(new ReceiveDiscussGroupClickListener(this, groupId));
                    } else {
                        receiveInviteGroupHolder.groupFlag.setText("打卡群");
                        receiveInviteGroupHolder.groupFlag.setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        //点击到群组
                        receiveInviteGroupHolder.itemView.setOnClickListener(new ReceiveDakaGroupClickListener(this, groupId));
                    }
                }
                receiveInviteGroupHolder.avatar.setOnClickListener(new ReceiveInviteAvatarClickListener(this, bean));
                break;
            }
            case 9: {//通知新日记，动态......
                SystemViewHolder systemHolder = (SystemViewHolder) holder;
                bindTimeLabel(systemHolder, bean, position);
                // System rows show the raw message text, with no avatar and no link handling.
                systemHolder.systemText.setText(bean.getMessage());
                break;
            }
            case 10:  // 图文-发送
            case 11: {// 图文-接收
                // Serialises the whole message with Gson and logs it on every bind of an
                // image-text row.
                Log.d("tttest", "onBindViewHolder: bean:" + new Gson().toJson(bean));
                TextImageViewHolder textImageHolder = (TextImageViewHolder) holder;
                bindTimeLabel(textImageHolder, bean, position);
                extras = bean.getExtras();
                // 去掉消息末尾的错误标记后缀
                String msgText = stripSuffix(bean.getMessage(), MessageConstants.ERROR_SUFFIX);
                // The text bubble is hidden when nothing remains after stripping.
                if (msgText.isEmpty()) {
                    textImageHolder.chatText.setVisibility(View.GONE);
                } else {
                    textImageHolder.chatText.setVisibility(View.VISIBLE);
                    setLinkedText(textImageHolder.chatText, msgText);
                }
                if (extras != null) {
                    List<String> imgUrls = null;
                    // Image URLs may arrive either as a single string or as a list; any other
                    // value leaves imgUrls null.
                    Object messageImageObj = extras.getMessageImageUrls();
                    if (messageImageObj instanceof String) {
                        imgUrls = Collections.singletonList(messageImageObj.toString());
                    } else if (messageImageObj instanceof List) {
                        // Unchecked cast: the list elements are assumed to be strings.
                        imgUrls = (List<String>) messageImageObj;
                    }
                    Glide.with(context).load(extras.getFromAvatar())
                            .into(textImageHolder.avatar);
                    if (imgUrls == null) {
                        // With no image URLs the method returns here, before the avatar click
                        // listener at the end is set.
                        return;
                    }
                    RecyclerView targetImageBox;
                    // Example: empty text with one URL shows only the standalone imageBox; text
                    // "hi" with one URL, or empty text with two URLs, uses textImageBox inside the
                    // bubble.
                    if (msgText.isEmpty() && imgUrls.size() == 1){
                        textImageHolder.messageLayout.setVisibility(View.GONE);
                        textImageHolder.textImageBox.setVisibility(View.GONE);

                        textImageHolder.imageBox.setVisibility(View.VISIBLE);
                        targetImageBox = textImageHolder.imageBox;
                    }else {
                        textImageHolder.messageLayout.setVisibility(View.VISIBLE);
                        textImageHolder.imageBox.setVisibility(View.GONE);

                        textImageHolder.textImageBox.setVisibility(View.VISIBLE);
                        targetImageBox = textImageHolder.textImageBox;
                    }

                    // An empty URL list skips the image adapter setup for the chosen box.
                    if (imgUrls.size() > 0) {
                        setupImageList(targetImageBox, imgUrls);
                    }
                }
                // An avatar tap opens the sender's profile through openSenderProfile.
                textImageHolder.avatar.setOnClickListener(view -> openSenderProfile(bean, view));
            }
                break;
        }
    }

    /**
     * Every bound layout must contain R.id.time, because bindTimeLabel writes to timeView without
     * a null check.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Plain text row: the bubble text and the sender avatar.
     */
    public static class SendTextViewHolder extends BaseViewHolder {
        public TextView messageText;
        public ImageView avatar;

        public SendTextViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.chat_text);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    public static class ReceiveTextViewHolder extends BaseViewHolder {
        public TextView messageText;
        public ImageView avatar;

        public ReceiveTextViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.chat_text);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Both image-text layouts supply these ids; imageBox holds a lone image, and textImageBox
     * holds the images under the text inside messageLayout.
     */
    public static class TextImageViewHolder extends BaseViewHolder {
        public TextView chatText;
        public ImageView avatar;
        public RecyclerView imageBox;
        public RecyclerView textImageBox;
        public LinearLayout messageLayout;

        public TextImageViewHolder(View itemView) {
            super(itemView);
            chatText = itemView.findViewById(R.id.chat_text);
            avatar = itemView.findViewById(R.id.avatar);
            imageBox = itemView.findViewById(R.id.imageBox);
            textImageBox = itemView.findViewById(R.id.textImageBox);
            messageLayout = itemView.findViewById(R.id.msgLL);
        }
    }

    /**
     * Mic invite row: the sender avatar, roomAvatar, and title and content from extras.
     */
    public static class SendInviteMicViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public ImageView roomAvatar;
        public TextView title;
        public TextView content;

        public SendInviteMicViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }

    public static class ReceiveInviteMicViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public ImageView roomAvatar;
        public TextView title;
        public TextView content;

        public ReceiveInviteMicViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Group invite row: the sender avatar, the group avatar, name, content and the groupFlag label
     * that shows the group kind.
     */
    public static class SendInviteGroupViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public TextView groupFlag;
        public ImageView groupAvatar;
        public TextView name;
        public TextView content;

        public SendInviteGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            groupFlag = itemView.findViewById(R.id.group_flag);
            groupAvatar = itemView.findViewById(R.id.group_avatar);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
        }
    }

    public static class ReceiveInviteGroupViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public TextView groupFlag;
        public ImageView groupAvatar;
        public TextView name;
        public TextView content;

        public ReceiveInviteGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            groupFlag = itemView.findViewById(R.id.group_flag);
            groupAvatar = itemView.findViewById(R.id.group_avatar);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
        }
    }


    /**
     * Diary or comment share row; diaryType holds the suffix text, and img and diaryContent are
     * shown or hidden per mode.
     */
    public static class SendDiaryViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public ImageView diaryAvatar;
        public TextView name;
        public TextView diaryType;
        public TextView content;
        public ImageView img;
        public TextView diaryContent;

        public SendDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            diaryAvatar = itemView.findViewById(R.id.diary_avatar);
            name = itemView.findViewById(R.id.name);
            diaryType = itemView.findViewById(R.id.diary_type);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.img);
            diaryContent = itemView.findViewById(R.id.diary_content);
        }
    }

    public static class ReceiveDiaryViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public ImageView diaryAvatar;
        public TextView name;
        public TextView diaryType;
        public TextView content;
        public ImageView img;
        public TextView diaryContent;

        public ReceiveDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            diaryAvatar = itemView.findViewById(R.id.diary_avatar);
            name = itemView.findViewById(R.id.name);
            diaryType = itemView.findViewById(R.id.diary_type);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.img);
            diaryContent = itemView.findViewById(R.id.diary_content);
        }
    }

    /**
     * System row with a single text view.
     */
    public static class SystemViewHolder extends BaseViewHolder {
        public TextView systemText;

        public SystemViewHolder(@NonNull View itemView) {
            super(itemView);
            systemText = itemView.findViewById(R.id.system_text);
        }
    }
    // 与上一条消息间隔不足 5 分钟时隐藏时间
    public final void bindTimeLabel(BaseViewHolder holder, SocketMessage bean, int pos) {
        @Nullable
        SocketMessage preBean = null;
        // If the entry just before this one is null, the code looks one further back; only one
        // null entry is skipped.
        if (pos > 0) {
            preBean = messages.get(pos - 1);
            if (preBean == null) {
                if (pos > 1) {
                    preBean = messages.get(pos - 2);
                }
            }
        }
        if (preBean != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
            );
            try {
                String createTimePre = preBean.getCreateTime();
                // An empty previous time returns without changing the label's visibility or text.
                if (TextUtils.isEmpty(createTimePre)) {
                    return;
                }
                Date date = sdf.parse(createTimePre);
                // Example: previous 10:00:00 and current 10:04:59 give 299000 ms, which is under
                // 300000, so the label hides; at 10:05:00 it shows. A current time earlier than
                // the previous one gives a negative difference and also hides it.
                long diff = sdf.parse(bean.getCreateTime()).getTime() - date.getTime();
                if (diff < 5 * 60 * 1000) {
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateUtils.formatChatTime(bean.getCreateTime(), true));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no earlier message, the label always shows, formatted by
            // DateUtils.formatChatTime.
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateUtils.formatChatTime(bean.getCreateTime(), true));
        }
    }

    /**
     * Queries the discussion group with this user's id; the Retrofit callback then either shows a
     * toast or starts a screen.
     */
    public final void fetchDiscussGroupAndOpen(String groupId, String userId) {
        ApiClient.getInstance().create(GroupApi.class)
                .getGroupInfo(groupId, userId)
                .enqueue(new Callback<GroupInfoResponse>() {
                    @Override
                    public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                        GroupInfoResponse res = response.body();
                        // Success needs a body with code 0 and non-null data; any other response
                        // ends in the failure toast.
                        if (res != null && res.getCode() == 0) {
                            GroupInfo groupInfo = res.getData();
                            if (groupInfo != null) {
                                // isUsed 0 shows the dissolved-group toast and 1 opens a screen;
                                // any other value opens nothing and shows no toast.
                                if (groupInfo.getIsUsed() == 0) {
                                    Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                                } else if (groupInfo.getIsUsed() == 1) {
                                    Intent intent;
                                    // Members go to GroupMemActivityKt and non-members to the
                                    // guest page; both get the group id as "groupId".
                                    if (groupInfo.isMember()) {
                                        // 前往讨论组活动页
                                        intent = new Intent(context, GroupMemActivityKt.class);
                                        intent.putExtra("groupId", groupId);
                                        context.startActivity(intent);
                                    } else {
                                        // 前往讨论组详情页
                                        intent = new Intent(context, DiscussGroupGuestActivity.class);
                                        intent.putExtra("groupId", groupId);
                                        context.startActivity(intent);
                                    }
                                }
                                // This return skips the failure toast for every response that
                                // carried group data.
                                return;
                            }
                        }
                        Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                        // Network or conversion failures show the same toast as a bad response.
                        Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Same flow as the discussion version, but through getClockGroupInfo, with group details
     * nested in getGroupInfoVO.
     */
    public final void fetchDakaGroupAndOpen(String groupId, String userId) {
        ApiClient.getInstance().create(GroupApi.class)
                .getClockGroupInfo(groupId, userId)
                .enqueue(new Callback<DakaGroupDetailResponse>() {
                    @Override
                    public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                        DakaGroupDetailResponse res = response.body();
                        // Here code 0 returns without any toast even when data or groupInfoVO is
                        // null; only a missing body or a nonzero code shows the failure toast.
                        if (res != null && res.getCode() == 0) {
                            DakaGroupDetailData groupDetail = res.getData();
                            if (groupDetail != null) {
                                DakaGroupDetailInfo groupInfo = groupDetail.getGroupInfoVO();
                                if (groupInfo != null) {
                                    if (groupInfo.getIsUsed() == 0) {
                                        Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                                    } else if (groupInfo.getIsUsed() == 1) {
                                        Intent intent;
                                        if (groupInfo.isMember()) {
                                            // 前往打卡群活动页
                                            intent = new Intent(context, GroupMemActivityKt.class);
                                            // Only the Daka member path adds isDaka=true to the
                                            // member screen's intent.
                                            intent.putExtra("isDaka",true);
                                            intent.putExtra("groupId", groupId);
                                            context.startActivity(intent);
                                        } else {
                                            // 前往打卡群详情页
                                            intent = new Intent(context, DakaGroupGuestActivity.class);
                                            intent.putExtra("groupId", groupId);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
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


    public final void setLinkedText(TextView view, @Nullable CharSequence text) {
        // Null or empty text returns before touching the view.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 链接统一用主题色（base_blue）显示，可点击
        SpannableString spannableString = new SpannableString(text);
        // Linkify adds a URLSpan for each web URL it finds; the loop then paints the same ranges
        // in base_blue.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        int length = text.length();
        URLSpan[] spans = spannableString.getSpans(0, length, URLSpan.class);
        for (URLSpan span : spans) {
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.base_blue)),
                    spannableString.getSpanStart(span),
                    spannableString.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannableString);
        // LinkMovementMethod lets the URLSpans respond to taps; without it the links would show
        // but not react.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 图文消息的图片列表
    public final void setupImageList(RecyclerView recyclerView, List<String> urlList) {
        // A new ChatImageAdapter is built on each call, which replaces any adapter left on a
        // reused RecyclerView.
        ChatImageAdapter mAdapter = new ChatImageAdapter(context, urlList, new ArrayList<>());
        // A vertical grid with span count 1 lays the images out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        // Read when the adapter is attached, so userId stays -1 before that, and also when no id
        // is stored under this key.
        userId = sp.getLong("pOCXx_uid", -1);
    }

    // 点击头像进入发送者的个人资料页
    private void openSenderProfile(SocketMessage bean, View v) {
        Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
        // fromUserId is parsed as a long and passed as the "userId" extra.
        intent.putExtra("userId", Long.parseLong(bean.getFromUserId()));
        context.startActivity(intent);
    }
}

/*
 * Renders a chat conversation in a RecyclerView, turning each SocketMessage into one of several
 * row layouts (plain text, room mic invite, diary post or comment, group invite, text with images)
 * plus one blank row after the last message. getItemViewType picks a numeric layout from the
 * message type and direction, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it and attaches click listeners from this package. Those listeners call
 * back into openDakaGroup, openDiscussGroup or joinRoom, or start a profile screen, reading
 * context and currentUserId from this adapter when tapped. currentUserId is loaded only in
 * onAttachedToRecyclerView, so clicks that pass it depend on the adapter having been attached
 * first.
 */
package com.sy.westudy.message.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.message.bean.MessageConstants;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;

import app.remote.GroupApi;

import com.google.gson.Gson;

import kotlin.Unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.ApiClient;
import app.util.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ChatAdapter extends RecyclerView.Adapter{
    /**
     * The caller's list, kept by reference rather than copied. Positions 0 to size-1 map onto it
     * directly and position size is the blank trailing row, so the caller must notify the adapter
     * after changing it.
     */
    public List<SocketMessage> messages;
    public Context context;
    /**
     * Holds 0 until onAttachedToRecyclerView runs. Group and room click listeners read it at tap
     * time and pass it on as the user id.
     */
    public long currentUserId;

    public ChatAdapter(List<SocketMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    /**
     * Handed unchanged to each ChatImageAdapter that bindImageList builds, alongside that
     * message's own image list. It stays null unless setImageUrls is called.
     */
    public List<String> imageUrls;

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Common base so that bindTimeLabel can take any holder. Every layout that actually gets bound
     * needs a view with id time, because bindTimeLabel writes to timeView without a null check.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    // 接收到的文本消息
    public class TextReceiveViewHolder extends BaseViewHolder {
        public TextView messageText;
        public ImageView avatar;

        public TextReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.chat_text);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    // 发送出去的文本消息
    public class TextSendViewHolder extends BaseViewHolder {
        public TextView messageText;
        public ImageView avatar;

        public TextSendViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.chat_text);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    // 接收到的房间邀请连麦
    public class InviteMicReceiveViewHolder extends BaseViewHolder {
        public ImageView avatar;
        /**
         * roomAvatar, title and content are filled from the message extras, and the whole item
         * view is the tap target for joining the room.
         */
        public ImageView roomAvatar;
        public TextView title;
        public TextView content;

        public InviteMicReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }

    // 发送出去的房间邀请连麦
    public class InviteMicSendViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public ImageView roomAvatar;
        public TextView title;
        public TextView content;

        public InviteMicSendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }

    // 接收的学习动态或评论
    public class DiaryReceiveViewHolder extends BaseViewHolder {
        public ImageView avatar;
        /**
         * avatar shows the message sender (getFromAvatar), while diaryAvatar and name show
         * getAvatar and getName from the extras, so one card carries two different pictures.
         */
        public ImageView diaryAvatar;
        public TextView name;
        public TextView diaryType;
        public TextView content;
        public ImageView img;
        public TextView diaryContent;

        public DiaryReceiveViewHolder(@NonNull View itemView) {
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

    // 发送出去的学习动态或评论
    public class DiarySendViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public ImageView diaryAvatar;
        public TextView name;
        public TextView diaryType;
        public TextView content;
        public ImageView img;
        public TextView diaryContent;

        public DiarySendViewHolder(@NonNull View itemView) {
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

    // 接收邀请来的群
    public class InviteGroupReceiveViewHolder extends BaseViewHolder {
        public ImageView avatar;
        /**
         * groupFlag gets both its text and its background drawable from the extras' groupType in
         * onBindViewHolder.
         */
        public TextView groupFlag;
        public ImageView groupAvatar;
        public TextView name;
        public TextView content;

        public InviteGroupReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            groupFlag = itemView.findViewById(R.id.group_flag);
            groupAvatar = itemView.findViewById(R.id.group_avatar);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
        }
    }

    // 发送邀请的群
    public class InviteGroupSendViewHolder extends BaseViewHolder {
        public ImageView avatar;
        public TextView groupFlag;
        public ImageView groupAvatar;
        public TextView name;
        public TextView content;

        public InviteGroupSendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            groupFlag = itemView.findViewById(R.id.group_flag);
            groupAvatar = itemView.findViewById(R.id.group_avatar);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
        }
    }

    // 接收和发送带图片的文本消息
    public class TextImageViewHolder extends BaseViewHolder {
        public TextView messageText;
        public ImageView avatar;
        /**
         * Only one of imageBox and textImageBox is visible after a bind, and onBindViewHolder
         * decides which. msgLL is hidden together with textImageBox in the lone-image case and
         * shown with it otherwise.
         */
        public RecyclerView imageBox;
        public RecyclerView textImageBox;
        public LinearLayout msgLL;

        public TextImageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.chat_text);
            avatar = itemView.findViewById(R.id.avatar);
            imageBox = itemView.findViewById(R.id.imageBox);
            textImageBox = itemView.findViewById(R.id.textImageBox);
            msgLL = itemView.findViewById(R.id.msgLL);
        }
    }

    /**
     * View types: 1 and 2 are plain text, taken straight from messageDirection; 3/4 are mic
     * invites, 5/6 diary posts or comments, 7/8 group invites, 9/10 text with images, and -1 is
     * the blank trailing row. In each pair the odd value is for direction 1 and the even value for
     * any other direction. onCreateViewHolder and onBindViewHolder switch on the same numbers, so
     * a new type has to be added in all three places. Example: type "104" with direction 2 gives
     * 4, which becomes InviteMicReceiveViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一位是空的
        if (position == messages.size()) {
            // getItemCount reports one more than messages.size(), and this value makes
            // onBindViewHolder return before it indexes into messages.
            return -1;
        }

        SocketMessage socketMessage = messages.get(position);
        switch (socketMessage.getType()) {
            case "100":
                // Example: type "100" with contentType "3" and direction 1 gives 9, the sent
                // text-with-image layout. With any other contentType and direction 2, the value 2
                // is returned and the plain received-text layout is used.
                String contentType = socketMessage.getContentType();
                // 内容类型3和4显示为带图片的消息
                return ("3".equals(contentType) || "4".equals(contentType)) ? (socketMessage.getMessageDirection() == 1 ? 9 : 10) : socketMessage.getMessageDirection();
            case "104":
                return socketMessage.getMessageDirection() == 1 ? 3 : 4;
            case "105":
            // Types "105" and "116" share the diary layouts. onBindViewHolder tells them apart
            // again by checking for "105".
            case "116":
                return socketMessage.getMessageDirection() == 1 ? 5 : 6;
            case "103":
                return socketMessage.getMessageDirection() == 1 ? 7 : 8;
            default:
                // Unknown types fall back to the raw direction, so they render as plain text when
                // the direction is 1 or 2.
                return socketMessage.getMessageDirection();
        }
    }

    // 消息数加上末尾的空白项
    @Override
    public int getItemCount() {
        // The extra count is the blank row at position messages.size(), which getItemViewType maps
        // to -1.
        return messages.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type not listed below, so this switch has to cover every value
        // getItemViewType can return.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                viewHolder = new TextSendViewHolder(layoutInflater.inflate(R.layout.message_chat_text_send_item, parent, false));
                break;
            case 2:
                viewHolder = new TextReceiveViewHolder(layoutInflater.inflate(R.layout.message_chat_text_receive_item, parent, false));
                break;
            case 3:
                viewHolder = new InviteMicSendViewHolder(layoutInflater.inflate(R.layout.message_chat_invite_mic_send_item, parent, false));
                break;
            case 4:
                viewHolder = new InviteMicReceiveViewHolder(layoutInflater.inflate(R.layout.message_chat_invite_mic_receive_item, parent, false));
                break;
            case 5:
                viewHolder = new DiarySendViewHolder(layoutInflater.inflate(R.layout.message_chat_diary_send_item, parent, false));
                break;
            case 6:
                viewHolder = new DiaryReceiveViewHolder(layoutInflater.inflate(R.layout.message_chat_diary_receive_item, parent, false));
                break;
            case 7:
                viewHolder = new InviteGroupSendViewHolder(layoutInflater.inflate(R.layout.message_chat_invite_group_send_item, parent, false));
                break;
            case 8:
                viewHolder = new InviteGroupReceiveViewHolder(layoutInflater.inflate(R.layout.message_chat_invite_group_receive_item, parent, false));
                break;
            case 9:
                // Types 9 and 10 share one holder class; only the inflated layout differs between
                // the sent and received sides.
                viewHolder = new TextImageViewHolder(layoutInflater.inflate(R.layout.message_chat_text_image_send_item, parent, false));
                break;
            case 10:
                viewHolder = new TextImageViewHolder(layoutInflater.inflate(R.layout.message_chat_text_image_receive_item, parent, false));
                break;
            case -1:
                // The blank row reuses TextImageViewHolder only as a container. onBindViewHolder
                // returns before touching it, so this layout does not need any of the ids the
                // holder looks up.
                viewHolder = new TextImageViewHolder(layoutInflater.inflate(R.layout.message_chat_text_null_item, parent, false));
                break;
        }
        return viewHolder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from position, so it reflects the current contents of messages.
        int viewType = getItemViewType(position);
        if (viewType == -1) {
            return;
        }
        // This index is in range because position equals messages.size() only for the -1 type,
        // which returned above.
        final SocketMessage message = messages.get(position);

        switch (viewType) {
            case 1:
                TextSendViewHolder textSendViewHolder = (TextSendViewHolder) holder;
                bindTimeLabel(textSendViewHolder, message, position);
                // setLinkedText returns without calling setText for null or empty text, so in that
                // case a recycled holder keeps the text it showed before.
                setLinkedText(textSendViewHolder.messageText, message.getMessage());
                SocketMessageExtras socketMessageExtras = message.getExtras();
                // When extras are null the avatar keeps whatever image the recycled holder last
                // had, while the click listener below is still replaced.
                if (socketMessageExtras != null) {
                    Glide.with(context).load(socketMessageExtras.getFromAvatar()).into(textSendViewHolder.avatar);
                }
                // Every profile listener used in this method opens PersonalInfoActivityKotlin with
                // the message's fromUserId, whether the row is sent or received.
                textSendViewHolder.avatar.setOnClickListener(new ReceiverProfileClickListener(this, message));
                break;
            case 2:
                TextReceiveViewHolder textReceiveViewHolder = (TextReceiveViewHolder) holder;
                bindTimeLabel(textReceiveViewHolder, message, position);
                setLinkedText(textReceiveViewHolder.messageText, message.getMessage());
                SocketMessageExtras textReceiveSocketMessageExtras = message.getExtras();
                if (textReceiveSocketMessageExtras != null) {
                    Glide.with(context).load(textReceiveSocketMessageExtras.getFromAvatar()).into(textReceiveViewHolder.avatar);
                }
                textReceiveViewHolder.avatar.setOnClickListener(new ReceiverAvatarClickListener(this, message));
                break;
            case 3:
                InviteMicSendViewHolder inviteMicSendViewHolder = (InviteMicSendViewHolder) holder;
                bindTimeLabel(inviteMicSendViewHolder, message, position);
                SocketMessageExtras inviteMicSendSocketMessageExtras = message.getExtras();
                if (inviteMicSendSocketMessageExtras != null) {
                    Glide.with(context).load(inviteMicSendSocketMessageExtras.getFromAvatar()).into(inviteMicSendViewHolder.avatar);
                    Glide.with(context).load(inviteMicSendSocketMessageExtras.getRoomAvatar()).into(inviteMicSendViewHolder.roomAvatar);
                    inviteMicSendViewHolder.title.setText(inviteMicSendSocketMessageExtras.getTitle());
                    inviteMicSendViewHolder.content.setText(inviteMicSendSocketMessageExtras.getContent());
                }
                // Tapping the card joins the room whose id is this message's contentId; the
                // listener parses it as an int when tapped.
                inviteMicSendViewHolder.itemView.setOnClickListener(new RoomJoinClickListener(this, message));
                inviteMicSendViewHolder.avatar.setOnClickListener(new SenderAvatarClickListener(this, message));
                break;
            case 4:
                InviteMicReceiveViewHolder inviteMicReceiveViewHolder = (InviteMicReceiveViewHolder) holder;
                bindTimeLabel(inviteMicReceiveViewHolder, message, position);
                SocketMessageExtras inviteMicReceiveSocketMessageExtras = message.getExtras();
                if (inviteMicReceiveSocketMessageExtras != null) {
                    Glide.with(context).load(inviteMicReceiveSocketMessageExtras.getFromAvatar()).into(inviteMicReceiveViewHolder.avatar);
                    Glide.with(context).load(inviteMicReceiveSocketMessageExtras.getRoomAvatar()).into(inviteMicReceiveViewHolder.roomAvatar);
                    inviteMicReceiveViewHolder.title.setText(inviteMicReceiveSocketMessageExtras.getTitle());
                    inviteMicReceiveViewHolder.content.setText(inviteMicReceiveSocketMessageExtras.getContent());
                }
                inviteMicReceiveViewHolder.itemView.setOnClickListener(new RoomJoinCardClickListener(this, message));
                inviteMicReceiveViewHolder.avatar.setOnClickListener(new ReceiverCardClickListener(this, message));
                break;
            case 5:
                DiarySendViewHolder diarySendViewHolder = (DiarySendViewHolder) holder;
                bindTimeLabel(diarySendViewHolder, message, position);
                final String diaryContentId = message.getContentId();
                // Any message reaching this case that is not "105" is a "116". Each branch sets
                // the visibility of diaryContent and img itself, because the same recycled holder
                // can alternate between the two types.
                if ("105".equals(message.getType())) {
                    diarySendViewHolder.diaryType.setText("的学习动态");
                    diarySendViewHolder.diaryContent.setVisibility(View.GONE);
                    SocketMessageExtras diarySendSocketMessageExtras = message.getExtras();
                    if (diarySendSocketMessageExtras != null) {
                        Glide.with(context).load(diarySendSocketMessageExtras.getFromAvatar()).into(diarySendViewHolder.avatar);
                        Glide.with(context).load(diarySendSocketMessageExtras.getAvatar()).into(diarySendViewHolder.diaryAvatar);
                        diarySendViewHolder.name.setText(diarySendSocketMessageExtras.getName());
                        // For a post, content shows the diary text from getDiaryContent and the
                        // separate diaryContent view stays hidden. img is shown only when
                        // getDiaryImg is non-empty.
                        diarySendViewHolder.content.setText(diarySendSocketMessageExtras.getDiaryContent());
                        if (TextUtils.isEmpty(diarySendSocketMessageExtras.getDiaryImg())) {
                            diarySendViewHolder.img.setVisibility(View.GONE);
                        } else {
                            diarySendViewHolder.img.setVisibility(View.VISIBLE);
                            Glide.with(context).load(diarySendSocketMessageExtras.getDiaryImg()).into(diarySendViewHolder.img);
                        }
                    }
                } else {
                    diarySendViewHolder.diaryType.setText("的评论");
                    diarySendViewHolder.diaryContent.setVisibility(View.VISIBLE);
                    SocketMessageExtras diarySendSocketMessageExtras = message.getExtras();
                    if (diarySendSocketMessageExtras != null) {
                        Glide.with(context).load(diarySendSocketMessageExtras.getFromAvatar()).into(diarySendViewHolder.avatar);
                        Glide.with(context).load(diarySendSocketMessageExtras.getAvatar()).into(diarySendViewHolder.diaryAvatar);
                        diarySendViewHolder.name.setText(diarySendSocketMessageExtras.getName());
                        // In this branch content takes getContent, and getDiaryContent moves to
                        // the separate diaryContent view, which is hidden when that text is empty.
                        // img is hidden in this branch whether or not extras exist.
                        diarySendViewHolder.content.setText(diarySendSocketMessageExtras.getContent());
                        if (TextUtils.isEmpty(diarySendSocketMessageExtras.getDiaryContent())) {
                            diarySendViewHolder.diaryContent.setVisibility(View.GONE);
                        } else {
                            diarySendViewHolder.diaryContent.setVisibility(View.VISIBLE);
                            diarySendViewHolder.diaryContent.setText(diarySendSocketMessageExtras.getDiaryContent());
                        }
                    }
                    diarySendViewHolder.img.setVisibility(View.GONE);
                }
                // contentId is parsed as the diary id only when the card is tapped, and a
                // non-numeric value makes the tap do nothing.
                diarySendViewHolder.itemView.setOnClickListener(new DiaryIdClickListener(this, diaryContentId));
                diarySendViewHolder.avatar.setOnClickListener(new DiarySenderClickListener(this, message));
                break;
            case 6:
                DiaryReceiveViewHolder diaryReceiveViewHolder = (DiaryReceiveViewHolder) holder;
                bindTimeLabel(diaryReceiveViewHolder, message, position);
                final String diaryIdContentId = message.getContentId();
                // Same layout rules as the sent case 5; only the holder class and the listener
                // classes differ.
                if ("105".equals(message.getType())) {
                    diaryReceiveViewHolder.diaryType.setText("的学习动态");
                    diaryReceiveViewHolder.diaryContent.setVisibility(View.GONE);
                    SocketMessageExtras diaryReceiveSocketMessageExtras = message.getExtras();
                    if (diaryReceiveSocketMessageExtras != null) {
                        Glide.with(context).load(diaryReceiveSocketMessageExtras.getFromAvatar()).into(diaryReceiveViewHolder.avatar);
                        Glide.with(context).load(diaryReceiveSocketMessageExtras.getAvatar()).into(diaryReceiveViewHolder.diaryAvatar);
                        diaryReceiveViewHolder.name.setText(diaryReceiveSocketMessageExtras.getName());
                        diaryReceiveViewHolder.content.setText(diaryReceiveSocketMessageExtras.getDiaryContent());
                        if (TextUtils.isEmpty(diaryReceiveSocketMessageExtras.getDiaryImg())) {
                            diaryReceiveViewHolder.img.setVisibility(View.GONE);
                        } else {
                            diaryReceiveViewHolder.img.setVisibility(View.VISIBLE);
                            Glide.with(context).load(diaryReceiveSocketMessageExtras.getDiaryImg()).into(diaryReceiveViewHolder.img);
                        }
                    }
                } else {
                    diaryReceiveViewHolder.diaryType.setText("的评论");
                    diaryReceiveViewHolder.diaryContent.setVisibility(View.VISIBLE);
                    SocketMessageExtras diaryReceiveSocketMessageExtras = message.getExtras();
                    if (diaryReceiveSocketMessageExtras != null) {
                        Glide.with(context).load(diaryReceiveSocketMessageExtras.getFromAvatar()).into(diaryReceiveViewHolder.avatar);
                        Glide.with(context).load(diaryReceiveSocketMessageExtras.getAvatar()).into(diaryReceiveViewHolder.diaryAvatar);
                        diaryReceiveViewHolder.name.setText(diaryReceiveSocketMessageExtras.getName());
                        diaryReceiveViewHolder.content.setText(diaryReceiveSocketMessageExtras.getContent());
                        if (TextUtils.isEmpty(diaryReceiveSocketMessageExtras.getDiaryContent())) {
                            diaryReceiveViewHolder.diaryContent.setVisibility(View.GONE);
                        } else {
                            diaryReceiveViewHolder.diaryContent.setVisibility(View.VISIBLE);
                            diaryReceiveViewHolder.diaryContent.setText(diaryReceiveSocketMessageExtras.getDiaryContent());
                        }
                    }
                    diaryReceiveViewHolder.img.setVisibility(View.GONE);
                }
                diaryReceiveViewHolder.itemView.setOnClickListener(new DiaryCardClickListener(this, diaryIdContentId));
                diaryReceiveViewHolder.avatar.setOnClickListener(new ProfileClickListener(this, message));
                break;
            case 7:
                InviteGroupSendViewHolder inviteGroupSendViewHolder = (InviteGroupSendViewHolder) holder;
                bindTimeLabel(inviteGroupSendViewHolder, message, position);
                SocketMessageExtras inviteGroupSendSocketMessageExtras = message.getExtras();
                final String groupSendContentId = message.getContentId();
                if (inviteGroupSendSocketMessageExtras != null) {
                    Glide.with(context).load(inviteGroupSendSocketMessageExtras.getFromAvatar()).into(inviteGroupSendViewHolder.avatar);
                    Glide.with(context).load(inviteGroupSendSocketMessageExtras.getAvatar()).into(inviteGroupSendViewHolder.groupAvatar);
                    inviteGroupSendViewHolder.name.setText(inviteGroupSendSocketMessageExtras.getName());
                    inviteGroupSendViewHolder.content.setText(inviteGroupSendSocketMessageExtras.getContent());
                    // groupType 1 selects the discussion-group label, its background and
                    // openDiscussGroup on tap. Any other value, 0 for instance, selects the daka
                    // label and openDakaGroup.
                    if (inviteGroupSendSocketMessageExtras.getGroupType() == 1) {
                        inviteGroupSendViewHolder.groupFlag.setText("讨论组");
                        inviteGroupSendViewHolder.groupFlag.setBackgroundResource(R.drawable.live_room_owner_bg_shape);
                        inviteGroupSendViewHolder.itemView.setOnClickListener(new DiscussGroupClickListener(this, groupSendContentId));
                    } else {
                        inviteGroupSendViewHolder.groupFlag.setText("打卡群");
                        inviteGroupSendViewHolder.groupFlag.setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        inviteGroupSendViewHolder.itemView.setOnClickListener(new DakaGroupClickListener(this, groupSendContentId));
                    }
                }
                // The avatar listener is set outside the extras check, unlike the card listener
                // above, which is set only when extras are present.
                inviteGroupSendViewHolder.avatar.setOnClickListener(new SenderProfileClickListener(this, message));
                break;
            case 8:
                InviteGroupReceiveViewHolder inviteGroupReceiveViewHolder = (InviteGroupReceiveViewHolder) holder;
                bindTimeLabel(inviteGroupReceiveViewHolder, message, position);
                SocketMessageExtras inviteGroupReceiveSocketMessageExtras = message.getExtras();
                final String groupContentId = message.getContentId();
                if (inviteGroupReceiveSocketMessageExtras != null) {
                    Glide.with(context).load(inviteGroupReceiveSocketMessageExtras.getFromAvatar()).into(inviteGroupReceiveViewHolder.avatar);
                    Glide.with(context).load(inviteGroupReceiveSocketMessageExtras.getAvatar()).into(inviteGroupReceiveViewHolder.groupAvatar);
                    inviteGroupReceiveViewHolder.name.setText(inviteGroupReceiveSocketMessageExtras.getName());
                    inviteGroupReceiveViewHolder.content.setText(inviteGroupReceiveSocketMessageExtras.getContent());
                    // Same groupType choice as in case 7, using the received-side listener
                    // classes.
                    if (inviteGroupReceiveSocketMessageExtras.getGroupType() == 1) {
                        inviteGroupReceiveViewHolder.groupFlag.setText("讨论组");
                        inviteGroupReceiveViewHolder.groupFlag.setBackgroundResource(R.drawable.live_room_owner_bg_shape);
                        inviteGroupReceiveViewHolder.itemView.setOnClickListener(new DiscussGroupCardClickListener(this, groupContentId));
                    } else {
                        inviteGroupReceiveViewHolder.groupFlag.setText("打卡群");
                        inviteGroupReceiveViewHolder.groupFlag.setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        inviteGroupReceiveViewHolder.itemView.setOnClickListener(new DakaGroupCardClickListener(this, groupContentId));
                    }
                }
                inviteGroupReceiveViewHolder.avatar.setOnClickListener(new ProfileAvatarClickListener(this, message));
                break;
            case 9:
            case 10:
                // Gson serialises the whole message for this debug log each time a row of type 9
                // or 10 is bound.
                Log.d(TAG, "onBindViewHolder: bean:" + new Gson().toJson(message));
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) holder;
                bindTimeLabel(textImageViewHolder, message, position);
                SocketMessageExtras textImageSocketMessageExtras = message.getExtras();
                String messageText = message.getMessage();
                // Removes MessageConstants.ERROR_SUFFIX from the end when present, so that
                // trailing marker is not displayed. The result also decides the visibility below
                // and the lone-image check further down.
                messageText = stripSuffix(messageText, MessageConstants.ERROR_SUFFIX);
                List<String> messageImageUrlsList = null;
                if (messageText.isEmpty()) {
                    textImageViewHolder.messageText.setVisibility(View.GONE);
                } else {
                    textImageViewHolder.messageText.setVisibility(View.VISIBLE);
                    setLinkedText(textImageViewHolder.messageText, messageText);
                }

                if (textImageSocketMessageExtras != null) {
//                    转化路径集合
                    Object imgPath = textImageSocketMessageExtras.getMessageImageUrls();
                    if (imgPath instanceof String) {
                        messageImageUrlsList = Collections.singletonList(imgPath.toString());
                    }else if(imgPath instanceof List<?>){
                        // The list is used as it is, with its elements taken to be URL strings.
                        messageImageUrlsList = (List<String>) imgPath;
                    }

                    Glide.with(context).load(textImageSocketMessageExtras.getFromAvatar()).into(textImageViewHolder.avatar);

                    // With no usable image list the switch is left here, which also skips the
                    // avatar click listener set at the end of this case.
                    if(messageImageUrlsList == null) {
                        break;
                    }

                    // Example: empty text with one URL shows only imageBox, with msgLL hidden.
                    // Empty text with two URLs, or any text with one URL, takes the else branch
                    // and shows the images in textImageBox beside the visible msgLL.
                    if (messageText.isEmpty() && messageImageUrlsList.size() == 1) {
                        textImageViewHolder.msgLL.setVisibility(View.GONE);
                        textImageViewHolder.textImageBox.setVisibility(View.GONE);
                        textImageViewHolder.imageBox.setVisibility(View.VISIBLE);
                        bindImageList(textImageViewHolder.imageBox, messageImageUrlsList);
                    } else {
                        textImageViewHolder.msgLL.setVisibility(View.VISIBLE);
                        textImageViewHolder.imageBox.setVisibility(View.GONE);
                        textImageViewHolder.textImageBox.setVisibility(View.VISIBLE);
                        // An empty list leaves textImageBox visible but attaches no new adapter to
                        // it.
                        if (messageImageUrlsList != null && messageImageUrlsList.size() > 0) {
                            bindImageList(textImageViewHolder.textImageBox, messageImageUrlsList);
                        }
                    }
                }

                // Opens the same profile screen, for the same fromUserId, as the listener classes
                // used by the other cases.
                textImageViewHolder.avatar.setOnClickListener(view -> openSenderProfile(message, view));
                break;
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Reads the long stored under this preference key, falling back to -1 when it is absent.
        // Because this runs on every attach, the value is refreshed each time the adapter is put
        // into a RecyclerView.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1);
    }

    /**
     * Shows the time label when the message is the first in the list or comes at least five
     * minutes after the message before it, and hides it otherwise. Example: a previous time of
     * 10:00:00 and a current time of 10:04:59 differ by 299000 ms, which is under 300000, so the
     * label is hidden; at 10:05:00 it is shown.
     */
    public final void bindTimeLabel(BaseViewHolder holder, SocketMessage currentMessage, int position) {
        SocketMessage preMessage = position > 0 ? messages.get(position - 1) : null;
        if (preMessage == null) {
            // Looks two entries back only when the entry just before this one is null.
            preMessage = position > 1 ? messages.get(position - 2) : null;
        }
        if (preMessage != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                String preTimeString = preMessage.getCreateTime();
                String currentTimeString = currentMessage.getCreateTime();

                // An empty previous time returns without touching timeView, so the label keeps
                // whatever visibility the recycled holder had.
                if (TextUtils.isEmpty(preTimeString)) {
                    return;
                }

                Date preDate = simpleDateFormat.parse(preTimeString);
                Date currentDate = simpleDateFormat.parse(currentTimeString);
                long diffInMillis = currentDate.getTime() - preDate.getTime();
                // 5 × 60 × 1000 = 300000 ms. The comparison below is strict, so a gap of exactly
                // five minutes shows the label.
                long fiveMinutesInMillis = 5 * 60 * 1000;

                if (diffInMillis < fiveMinutesInMillis) {
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateUtils.formatChatTime(currentMessage.getCreateTime(), true));
                }
            } catch (ParseException e) {
                // A time that does not match yyyy-MM-dd HH:mm:ss ends up here, and the label is
                // left as it was.
                e.printStackTrace();
            }
        } else {
            // Position 0 always reaches this branch, so the first message always gets a time
            // label.
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateUtils.formatChatTime(currentMessage.getCreateTime(), true));
        }
    }


    /**
     * The return type matches Kotlin-style callbacks; the value returned is null and joinRoom, its
     * caller, ignores it.
     */
    private Unit showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        return null;
    }

    private void openSenderProfile(SocketMessage message, View view) {
        Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
        // Long.parseLong throws NumberFormatException when fromUserId is null or not numeric, and
        // nothing here catches it.
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        context.startActivity(intent);
    }

    /**
     * Static accessor that the listener classes in this package use to reach this adapter's
     * context when they start activities.
     */
    public static Context getContext(ChatAdapter chatAdapter) {
        return chatAdapter.context;
    }

    /**
     * Fetches the daka group's details asynchronously. In the callback it shows a toast, or opens
     * the member page or the guest page, depending on whether the group is still in use and
     * whether the user is a member. A null data or groupInfoVO ends without any message, and an
     * isUsed value other than 0 or 1 also does nothing.
     */
    public final void openDakaGroup(String groupId, String userId) {
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        Call<DakaGroupDetailResponse> dakaGroupDetailResponseCall = groupApi.getClockGroupInfo(groupId, userId);
        dakaGroupDetailResponseCall.enqueue(new retrofit2.Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse body = response.body();
                // A missing body and any non-zero code are both treated as failure.
                if (body == null || body.getCode() != 0) {
                    Toast.makeText(getContext(ChatAdapter.this), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    return;
                }

                DakaGroupDetailData data = body.getData();
                if (data == null) {
                    return;
                }
                DakaGroupDetailInfo groupInfoVO = data.getGroupInfoVO();
                if (groupInfoVO == null) return;

                if (groupInfoVO.getIsUsed() == 0) {
                    //解散了
                    Toast.makeText(getContext(ChatAdapter.this), "该群已被解散！", Toast.LENGTH_LONG).show();
                } else if (groupInfoVO.getIsUsed() == 1) {
                    //未解散
                    if (groupInfoVO.isMember()) {
                        //已经加入该群，跳转群组页面
                        Intent intent = new Intent(getContext(ChatAdapter.this), GroupMemActivityKt.class);
                        // The isDaka extra is set only on this path; openDiscussGroup starts the
                        // same activity without it.
                        intent.putExtra("isDaka", true);
                        intent.putExtra("groupId", groupId);
                        getContext(ChatAdapter.this).startActivity(intent);
                    } else {
                        //未加入该群，跳转群组详情页
                        Intent intent = new Intent(getContext(ChatAdapter.this), DakaGroupGuestActivity.class);
                        intent.putExtra("groupId", groupId);
                        getContext(ChatAdapter.this).startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                // Network and conversion failures end in the same toast as a bad response.
                Toast.makeText(getContext(ChatAdapter.this), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as openDakaGroup, but against getGroupInfo. Here a null data also shows the
     * failure toast, the member page is opened without the isDaka extra, and the guest page is
     * DiscussGroupGuestActivity.
     */
    public final void openDiscussGroup(String groupId, String userId) {
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        Call<GroupInfoResponse> groupInfo = groupApi.getGroupInfo(groupId, userId);
        groupInfo.enqueue(new retrofit2.Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    Toast.makeText(getContext(ChatAdapter.this), "获取群信息失败", Toast.LENGTH_LONG).show();
                    return;
                }

                GroupInfo data = body.getData();
                if (data == null) {
                    Toast.makeText(getContext(ChatAdapter.this), "获取群信息失败", Toast.LENGTH_LONG).show();
                    return;
                }

                if (data.getIsUsed() == 0) {
                    //解散了
                    Toast.makeText(getContext(ChatAdapter.this), "该群已被解散！", Toast.LENGTH_LONG).show();
                } else if (data.getIsUsed() == 1) {
                    //未解散
                    if (data.isMember()) {
                        //已经加入该群，跳转群组页面
                        Intent intent = new Intent(getContext(ChatAdapter.this), GroupMemActivityKt.class);
                        intent.putExtra("groupId", groupId);
                        getContext(ChatAdapter.this).startActivity(intent);
                    } else {
                        //未加入该群，跳转群组详情页
                        Intent intent = new Intent(getContext(ChatAdapter.this), DiscussGroupGuestActivity.class);
                        intent.putExtra("groupId", groupId);
                        getContext(ChatAdapter.this).startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getContext(ChatAdapter.this), "获取群信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Starts the room screen through RoomJoiner with the room marked as not private. Any error
     * message it reports is shown as a long toast.
     */
    public final void joinRoom(Integer roomId, Long userId) {
        new RoomJoiner()
                .setContext(context)
                .setRoomId(roomId)
                .setUserId(userId)
                .setPrivateRoom(false)
                .setOnError(errorMessage -> {
                    showToast(errorMessage);
                    // Returning null satisfies the Kotlin Unit return type of the error callback
                    // when it is called from Java.
                    return null;
                })
                .startActivity();
    }

    /**
     * Removes one trailing copy of suffix; for example, input "hello!!" with suffix "!" gives
     * "hello!". An empty suffix leaves the input unchanged. A null input throws
     * NullPointerException.
     */
    public String stripSuffix(String input, String suffix) {
        if (input.endsWith(suffix)) {
            return input.substring(0, input.length() - suffix.length());
        }
        return input;
    }


    //绑定图片集合
    public final void bindImageList(RecyclerView recyclerView, List<String> images){
        // A new image adapter is built on every bind. images holds this message's URLs, and
        // imageUrls is the adapter-wide list set through setImageUrls.
        ChatImageAdapter chatImageAdapter = new ChatImageAdapter(context, images, imageUrls);
        // A span count of 1 with vertical orientation stacks the images in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(chatImageAdapter);
    }

    private static final String TAG = "tttest";


    /**
     * 给TextView设置可以点击的超链接文案
     */
    public final void setLinkedText(final TextView textView, @Nullable CharSequence text) {
        // Null or empty text returns before setText is called, leaving the view's earlier content
        // in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        // Linkify adds a URLSpan for each web address it recognises, and the loop below tints
        // exactly those ranges with base_blue.
        Linkify.addLinks(ss, Linkify.WEB_URLS);
        URLSpan[] urlSpans = ss.getSpans(0, text.length(), URLSpan.class);
        for (final URLSpan urlSpan : urlSpans) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_blue)),
                    ss.getSpanStart(urlSpan), ss.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
        // Without LinkMovementMethod the URL spans would only be coloured and would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

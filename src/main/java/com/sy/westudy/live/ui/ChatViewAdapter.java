/*
 * Renders a live-room chat list in which member messages show an avatar, a name and linkified
 * text, and every other message shows plain text. The view type comes from each message's type,
 * and onCreateViewHolder and onBindViewHolder both branch on it so the holder casts match. Tapping
 * a member avatar goes through ChatViewAdapterClickListener, which reads this adapter's context,
 * currentUserRole and roomId and may call getUserInfo to fetch the sender's profile and open a
 * person dialog. Call setCurrentUserRole and setRoomId first, or both values stay 0.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.LiveRoomApi;
import app.util.ApiClient;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.ChatMessage;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.LiveRoomPersonDialog;
import com.sy.westudy.widgets.PersonInfoDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any message type other than MEMBER_TYPE is shown with the server layout.
     */
    public static final int SERVER_TYPE = 1;
    public static final int MEMBER_TYPE = 2;


    private LayoutInflater mInflater;
    private List<ChatMessage> mMsgs;
    Context context;
    public PersonInfoDialog personInfoDialog;
    /**
     * Package-private and read by the click listener; both this and roomId stay 0 until their
     * setters run.
     */
    int currentUserRole;
    int roomId;
    /**
     * Stores the caller's list itself, so rows reflect later changes once the caller notifies the
     * adapter.
     */
    public ChatViewAdapter(LayoutInflater inflater, Context context, List<ChatMessage> msgList) {
        mInflater = inflater;
        this.context=context;
        mMsgs = msgList;
    }

    /**
     * Requests uid's profile asynchronously. A null body or a non-zero code shows a failure toast,
     * and null data is dropped silently. Any other result opens the dialog, and exceptions from
     * showing it are not caught here.
     */
    final void getUserInfo(long uid, int role, int roomId, long currentId) {
        ApiClient.getInstance().create(LiveRoomApi.class).getPersonalInfo(uid).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoMessage = response.body();
                if (personalInfoMessage == null || personalInfoMessage.getCode() != 0) {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                PersonalInfo userInfo = personalInfoMessage.getData();
                if (userInfo != null) {
                    personInfoDialogShow(userInfo, role, roomId, currentId);
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires the context to be a FragmentActivity, because the cast is unchecked. The viewer's
     * own id goes to setLiveId and roomId goes to setRoomType.
     */
    private void personInfoDialogShow(PersonalInfo personalInfo, int role, int roomId, long userId) {
        LiveRoomPersonDialog dialog = new LiveRoomPersonDialog();
        dialog.setLiveId(userId);
        dialog.setUserRole(role);
        dialog.setPersonalInfo(personalInfo);
        dialog.setRoomType(roomId);
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialog.show(fragmentManager, "LiveRoomPersonDialog");
    }

    public void setCurrentUserRole(int role) {
        currentUserRole = role;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getItemViewType(int position) {
        // A message of type 5, for example, gets SERVER_TYPE.
        if (this.mMsgs.get(position).getMsgType() == MEMBER_TYPE ) {
            return MEMBER_TYPE;
        } else {
            return SERVER_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SERVER_TYPE) {
            View view = mInflater.inflate(R.layout.chat_recycler_server_view, parent, false);
            return new ChatViewAdapter.ChatServerViewHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.chat_recycler_member_view, parent, false);
            return new ChatViewAdapter.ChatMemberViewHolder(view);
        }
    }

    /**
     * Linkify adds a URLSpan for each web address it finds, and each span's range then also gets
     * the base blue foreground color. LinkMovementMethod makes those spans respond to taps. Text
     * with no addresses is shown unchanged.
     */
    private void setLinkTexy(TextView textView,SpannableString sp){
        Linkify.addLinks(sp, Linkify.WEB_URLS);
        URLSpan[] spans = sp.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan span : spans) {
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_blue)), sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ChatMessage chatMsg = mMsgs.get(position);
        // Recomputed from the message so the cast below matches the holder made in
        // onCreateViewHolder.
        int itemType = getItemViewType(position);
        if (itemType == MEMBER_TYPE) {
            final String name =chatMsg.getUserName();
            ChatViewAdapter.ChatMemberViewHolder ins = (ChatViewAdapter.ChatMemberViewHolder)holder;
            ins.name.setText(name);
            SpannableString sp=new SpannableString(chatMsg.getMessage());
            setLinkTexy(ins.msg,sp);
            String url = chatMsg.getUserAvatar();
            Glide.with(context).load(url).into(ins.avatar);
            // The listener keeps the message object itself, so a tap reads the sender from it
            // rather than from a position.
            ins.avatar.setOnClickListener(new ChatViewAdapterClickListener(this, chatMsg));
        } else  {
            final String msg =chatMsg.getMessage();
            ChatViewAdapter.ChatServerViewHolder ins = (ChatViewAdapter.ChatServerViewHolder)holder;
            // Server rows show the text as is, with no link handling and no click listener.
            ins.message.setText(msg);
        }
    }
    @Override
    public int getItemCount() {
        return mMsgs.size();
    }
    public class ChatMemberViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView msg;
        public ChatMemberViewHolder(View view) {
            super(view);
            avatar = (ImageView)view.findViewById(R.id.chat_avatar);
            msg = (TextView)view.findViewById(R.id.msg);
            name = (TextView)view.findViewById(R.id.username);
        }
    }
    public class ChatServerViewHolder extends RecyclerView.ViewHolder {
        public TextView message;
        public ChatServerViewHolder(View view) {
            super(view);
            message = (TextView)view.findViewById(R.id.msg);
        }
    }
}

/*
 * Shows a dialog pinned to the bottom of the screen with one person's profile in a live room. It
 * offers the actions on that person: block or unblock, remove from the room, report, chat, add as
 * friend and open the full profile. The caller fills userId, roleType, liveType and personInfo
 * through the setters before the view is created. onCreateView reads them to decide which controls
 * show, and attaches click listeners that each keep a reference to this dialog. Block, unblock,
 * add-friend and remove go out as Retrofit requests, and their callbacks update personInfo and the
 * views.
 */
package com.sy.sgxy.widgets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.user.bean.PersonalInfo;

import api.FriendApi;
import api.UserApi;
import json.JsonMap;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Intent;
import com.sy.sgxy.live.ReportActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class LiveRoomPersonDialog extends DialogFragment {

    public static final String TAG = "WS-" + LiveRoomPersonDialog.class.getSimpleName();
    /**
     * Id of the current user, not of the person shown. It is sent as the acting user in the block,
     * unblock, add-friend and remove requests, and compared with personInfo's id to hide reporting
     * on oneself.
     */
    public long userId;
    /**
     * Only the value 0 makes the remove-from-room control visible.
     */
    public int roleType;
    /**
     * Passed unchanged to the remove-user request.
     */
    public int liveType;

    /**
     * Null until setPersonInfo is called. onCreateView replaces a null with an empty PersonalInfo,
     * so the listeners and callbacks can read it.
     */
    public PersonalInfo personInfo;
    /**
     * These views are set in onCreateView and changed later by request callbacks, so those
     * callbacks expect the view to exist.
     */
    public TextView nameView;
    public TextView blackListText;
    public ImageView blackListIcon;

    /**
     * Confirm actions for the blacklist dialog. They read personInfo's id when the user confirms,
     * not when the dialog opens.
     */
    private void unblockPerson() {
        this.unblockUser(personInfo.getId());
    }

    private void blockPerson() {
        this.blockUser(personInfo.getId());
    }

    private void showBlackListDialog(View v) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(this.getActivity());
        String title = "";
        String message = "";
        // A blackStatus of 1 means the person is already blocked, so confirming runs unblock; any
        // other value runs block.
        if(this.personInfo.getBlackStatus() == 1) {
            dialog.setOnConfirm(this::unblockPerson);
            title = "解除黑名单";
            message = "解除拉黑操作将恢复该用户的正常功能，包括互相发私信、查看彼此的学习动态等。确认解除后，该用户将能够重新与您互动。";
        } else {
            dialog.setOnConfirm(this::blockPerson);
            title = "加入黑名单";
            message = "拉黑后，将无法看到彼此的学习动态以及互相发私信，并解除学伴儿关系，确认拉黑吗？";
        }
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setType(3);
        dialog.show();
        // The width is set after show() to 80% of the display width. For example, a 1080-pixel
        // display gives 864.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        double w = this.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8;
        params.width = (int)w;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * On success this resets the icon and label and sets blackStatus to 0, so the next tap on the
     * icon offers blocking again. A null body or a non-zero code counts as failure and leaves the
     * state unchanged.
     */
    public final void unblockUser(long blackUserId) {
        Call<LoginResponse> req = ApiClient.getInstance().create(UserApi.class).unblockUser(this.userId, blackUserId);
        req.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                Toast.makeText(MainApplication.getInstance(),"解除失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse resp = response.body();
                if (resp == null || resp.getCode() != 0) {
                    Toast.makeText(MainApplication.getInstance(),"黑名单解除失败",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainApplication.getInstance(),nameView.getText() +"解除黑名单",Toast.LENGTH_LONG).show();
                    blackListIcon.setImageResource(2131755153);
                    blackListText.setText("拉黑");
                    personInfo.setBlackStatus(0);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stretches the window to full width and content height and pins it to the bottom. This is
        // done here because the dialog already exists at this point.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, or the no-title style and theme
        // would not apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LiveRoomPersonDialogTheme);
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every value shown is read from personInfo once, at creation. A later setPersonInfo call
        // does not refresh these views; only the request callbacks update them.
        View view = inflater.inflate(R.layout.fragment_live_room_person, container, false);

        this.blackListText = view.findViewById(R.id.black_list_txt);
        blackListIcon = view.findViewById(R.id.black_list_icon);
        ImageView personAvatarView = view.findViewById(R.id.person_img);
        // A missing personInfo is replaced by a default object and no avatar is loaded. The rest
        // of this method and the listeners therefore never see null.
        if(personInfo == null) {
            Log.w(TAG, "person info is null, so use default person info");
            personInfo = new PersonalInfo();
        } else {
            Glide.with(this).load(personInfo.getAvatarUrl()).into(personAvatarView);
        }

        personAvatarView.setOnClickListener(new OpenProfileClickListener(this));
        nameView = view.findViewById(R.id.nickname_txt);
        nameView.setText(personInfo.getName());

        TextView studyText = view.findViewById(R.id.physical_profession_txt);
        // Hours are shown with one decimal place; for example, 12.34 becomes 12.3.
        studyText.setText("共学习"+ String.format("%.1f", personInfo.getStudyHours()) +"小时");

        ImageView sexIcon = view.findViewById(R.id.sex_icon);
        // A sex value of 0 picks one icon; any other value picks the other.
        if(personInfo.getSex() == 0) {
            Glide.with(this).load(2131755152).into(sexIcon);
        } else {
            Glide.with(this).load(2131755151).into(sexIcon);
        }

        ImageView vipImg = view.findViewById(R.id.vip_img);
        if(personInfo.getVipStatus() == 1) {
            vipImg.setVisibility(View.VISIBLE);
        } else {
            vipImg.setVisibility(View.GONE);
        }

        // Only a blocked person changes the icon and label here; otherwise the layout's own
        // defaults stay.
        if(personInfo.getBlackStatus() == 1) {
            this.blackListIcon.setImageResource(2131755165);
            blackListText.setText("取消拉黑");
        }
        // The icon opens a confirmation dialog rather than blocking right away.
        this.blackListIcon.setOnClickListener(this::showBlackListDialog);

        ImageView removePersonButton = view.findViewById(R.id.remove_person_btn);
        LinearLayout removePersonLayout = view.findViewById(R.id.remove_person_layout);
        // The remove control shows only for roleType 0, though its button gets a listener either
        // way.
        if (this.roleType == 0) {
            removePersonLayout.setVisibility(View.VISIBLE);
        } else {
            removePersonLayout.setVisibility(View.GONE);
        }

        removePersonButton.setOnClickListener(new RemoveUserClickListener(this));
        ImageView reportImg = view.findViewById(R.id.report_img);
        // Reporting is hidden when the person shown is the current user.
        if (personInfo.getId() == this.userId) {
            reportImg.setVisibility(View.GONE);
        } else {
            reportImg.setVisibility(View.VISIBLE);
        }


        reportImg.setOnClickListener(new ReportClickListener(this));

        ImageView chatView = view.findViewById(R.id.chat_img);
        chatView.setOnClickListener(new ChatClickListener(this));

        ImageView addFriendBtnView = view.findViewById(R.id.add_friend_btn);
        addFriendBtnView.setOnClickListener(new AddFriendClickListener(this));

        return view;
    }

    public final void addFriend(long userId, long friendId) {
        // Sends a friend request from userId to friendId with fixed extra arguments.
        Call<Object> call = ApiClient.getInstance().create(FriendApi.class).addFriend(userId,friendId, "", 3);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "添加学伴失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                JsonMap resp = (JsonMap) response.body();
                // Success needs the code's text to be "0.0", which is how a Double 0 prints; an
                // Integer 0 prints "0" and would not match. A missing body or any other code shows
                // no message.
                if (resp != null && resp.get("code").toString().equals("0.0")) {
                    // Setting isFriend to 2 makes later taps on the add button show the
                    // already-friends toast.
                    personInfo.setIsFriend(2);
                    Toast.makeText(MainApplication.getInstance(), "添加学伴邀请发送成功", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Mirrors unblockUser. On success it sets blackStatus to 1 and switches the icon and label to
     * the unblock form. On a non-zero code it shows the server's message when there is a body.
     */
    public final void blockUser(Long blackUserId) {
        Call<LoginResponse> call = ApiClient.getInstance().create(UserApi.class).blockUser(userId, blackUserId);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "拉黑失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse resp = response.body();
                if (resp == null || resp.getCode() != 0) {
                    Toast.makeText(MainApplication.getInstance(), resp != null ? resp.getMessage() : "拉黑失败",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainApplication.getInstance(), nameView.getText() + "已被你拉入黑名单",
                            Toast.LENGTH_LONG).show();
                    blackListIcon.setImageResource(2131755165);
                    blackListText.setText("取消拉黑");
                    personInfo.setBlackStatus(1);
                }
            }
        });
    }

    /**
     * Asks the server to remove userId from the room. The dialog closes whichever way the request
     * ends, and the response is not checked.
     */
    public final void removeUserFromRoom(long teacherId, long userId, int liveType) {
        Call<LiveResponse> req = ApiClient.getInstance().create(FriendApi.class).removeUser(teacherId, userId, liveType);
        req.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                dismiss();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                dismiss();
            }
        });
    }

    /**
     * The setters only affect what is shown if they are called before onCreateView.
     */
    public void setPersonInfo(PersonalInfo personInfo) {
        this.personInfo = personInfo;
    }

    public void setLiveType(int type) { this.liveType = type; }

    public void setUserId(long userId) {this.userId = userId;}

    public void setRoleType(int type) {this.roleType = type;}

    /**
     * Opens the report screen for the person shown, routed through the aspect's aroundClick in the
     * same way as the other click listeners.
     */
    public static class ReportClickListener implements View.OnClickListener {

        public final LiveRoomPersonDialog dialog;

        public ReportClickListener(LiveRoomPersonDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The click body runs through the aspect's around advice via the closure
            try {
                JoinPoint point = Factory.makeJP(ReportClickListener.joinPoint, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                // The args order of listener, view and join point matches the parameter order of
                // openReport.
                Object[] args = {this, v, point};
                aspectManager.aroundClick(new ReportClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void openReport(ReportClickListener reportClickListener, View v, JoinPoint joinPoint) {
            Intent intent = new Intent(reportClickListener.dialog.getActivity(), ReportActivity.class);
            // userId is the reporting user. Both complainedUserId and diaryId carry the id of the
            // person shown.
            intent.putExtra("userId", reportClickListener.dialog.userId);
            intent.putExtra("type", 3);
            intent.putExtra("complainedObjType", 1);
            intent.putExtra("complainedUserId", reportClickListener.dialog.personInfo.getId());
            intent.putExtra("diaryId", reportClickListener.dialog.personInfo.getId());
            reportClickListener.dialog.startActivity(intent);
        }

        public static JoinPoint.StaticPart joinPoint;

        static {
            // Runs once when the class loads, so joinPoint is set before any onClick builds a join
            // point from it.
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("LiveRoomPersonDialog.java", ReportClickListener.class);
            joinPoint = factory.makeSJP(
                    JoinPoint.METHOD_EXECUTION,
                    factory.makeMethodSig("1","onClick","com.sy.sgxy.widgets.LiveRoomPersonDialog$3","android.view.View", "v", "", "void"),
                    182
            );
        }

        /**
         * Throws the given throwable unchanged, checked or not, because the cast to T is
         * unchecked. It never returns, and the throw at the call site only marks that path as
         * ending.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

/*
 * Bottom dialog that shows one live-room participant and lets the viewer block or unblock them,
 * kick them, report them, message them, open their profile or send a friend request. The caller
 * fills personalInfo, roomType, liveId and userRole through the setters before the dialog is
 * shown. onCreateView then builds the views and attaches a click listener to each button. The
 * listener classes reach back into this fragment's public fields and request methods. Each server
 * call is asynchronous, and its callback updates shieldIcon, shieldText and personalInfo. Because
 * those fields are set in onCreateView, the callbacks assume the view has been created.
 */
package com.sy.westudy.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;

import app.remote.LiveRoomApi;
import app.remote.UserApi;
import app.util.ApiClient;
import com.google.gson.internal.LinkedTreeMap;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.sy.westudy.live.ReportActivity;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LiveRoomPersonDialog extends DialogFragment {
    /**
     * Stays non-null after onCreateView, which replaces a missing value with an empty
     * PersonalInfo.
     */
    public PersonalInfo personalInfo;
    public int roomType;
    public long liveId;
    /**
     * Role 0 shows the kick button, and for that role a successful block or report is followed by
     * a kick.
     */
    public int userRole;
    public TextView shieldText;
    public ImageView shieldIcon;
    public TextView nameText;

    /**
     * Evaluates to "WS-LiveRoomPersonDialog".
     */
    public static final String TAG = "WS-" + LiveRoomPersonDialog.class.getSimpleName();


    private void showBlockDialog(View view){
        CommonConfirmDialog dialog = new CommonConfirmDialog(getActivity());
        String dialogTitle = null;
        String message = null;
        // blackStatus 1 means already blocked, so confirming unblocks. Any other value offers to
        // block.
        if(personalInfo.getBlackStatus() == 1){
            dialog.setConfirmCallback(this::unblockUser);
            dialogTitle = "解除黑名单";
            message = "解除拉黑操作将恢复该用户的正常功能，包括互相发私信、查看彼此的学习动态等。确认解除后，该用户将能够重新与您互动。";
        }else{
            dialog.setConfirmCallback(this::blockUser);
            dialogTitle = "加入黑名单";
            message = "拉黑后，将无法看到彼此的学习动态以及互相发私信，并解除道友儿关系，确认拉黑吗？";
        }
        dialog.setDialogTitle(dialogTitle);
        dialog.setMessage(message);
        dialog.setGravity(Gravity.LEFT);
        // The width is set after show(). For example, a 1080-pixel-wide display gives a dialog 864
        // pixels wide.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    private void unblockUser(){
        // The request does not touch the views until the server reply arrives.
        sendUnblock(personalInfo.getId());
    }


    /**
     * For userRole 0, sendBlock requests the kick once the server accepts the block.
     */
    private void blockUser(){
        sendBlock(personalInfo.getId());
    }

    /**
     * Registered in onCreateView. ReportClickListener launches through it, so the report screen's
     * result comes back to onReportResult.
     */
    public ActivityResultLauncher<Intent> reportLauncher;


    private void onReportResult(ActivityResult result){
        // Only RESULT_OK acts. A cancelled or other result blocks no one.
        if(result.getResultCode() == Activity.RESULT_OK){
            blockAndKick();
        }
    }

    /**
     * Acts only for userRole 0. For other roles a successful report blocks no one. The kick
     * follows the block's success, in sendBlock, so it is sent once and the dialog closes only
     * after the block reply.
     */
    public final void blockAndKick(){
        if(userRole == 0) {
            sendBlock(personalInfo.getId());
        }
    }

    public void setPersonalInfo(PersonalInfo info){
        this.personalInfo = info;
    }

    public void setRoomType(int type){
        this.roomType = type;
    }

    public void setLiveId(long id){
        this.liveId = id;
    }

    public void setUserRole(int role){
        this.userRole = role;
    }

    /**
     * 发送添加道友请求
     * @param userId 用户id
     */
    public final void sendFriendRequest(long liveId, long userId){
        ApiClient.getInstance().create(LiveRoomApi.class)
                .applyBindFriends(liveId, userId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Gson parses untyped JSON into a LinkedTreeMap with numbers as Double.
                        // That is why a code of 0 prints as "0.0".
                        LinkedTreeMap result = (LinkedTreeMap) response.body();
                        // A null body, as on an HTTP error status, shows nothing to the user.
                        if (result != null){
                            if (result.get("code").toString().equals("0.0")){
                                // The value 2 makes AddFriendClickListener show its toast instead
                                // of sending the request again.
                                personalInfo.setIsFriend(2);
                                Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "添加道友失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 解除指定人员的拉黑操作
     */
    public final void sendUnblock(long userId){
        ApiClient.getInstance().create(UserApi.class)
                .cancelBlack(liveId, userId)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse result = response.body();
                        // A null body and a non-zero code both count as failure.
                        if(result != null && result.getCode() == 0){
                            Toast.makeText(MainApplication.getInstance(), nameText.getText() + "解除黑名单", Toast.LENGTH_LONG).show();
                            // Resets the button to its unblocked look and records blackStatus 0,
                            // so the next tap offers to block.
                            shieldIcon.setImageResource(R.mipmap.icon_shield);
                            shieldText.setText("拉黑");
                            personalInfo.setBlackStatus(0);
                        }else{
                            Toast.makeText(MainApplication.getInstance(), "黑名单解除失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "解除失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 拉黑指定人员操作
     */
    public final void sendBlock(Long userId) {
        ApiClient.getInstance().create(UserApi.class)
                .joinBlacklist(liveId, userId)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse result = response.body();
                        // A null body and a non-zero code both fall into the failure branch.
                        if(result != null && result.getCode() == 0){
                            Toast.makeText(MainApplication.getInstance(), nameText.getText() + "已被你拉入黑名单", Toast.LENGTH_LONG).show();
                            shieldIcon.setImageResource(R.mipmap.icon_unshield);
                            shieldText.setText("取消拉黑");
                            // Records the blocked state so that showBlockDialog offers to unblock
                            // on the next tap.
                            personalInfo.setBlackStatus(1);

                            // The kick is sent only after the block succeeds. The kick's reply
                            // then closes the dialog.
                            if(userRole == 0) {
                                kickOutFromRoom(liveId, personalInfo.getId(), roomType);
                            }
                        }else{
                            // Shows the server's message when a body came back, and the fixed text
                            // otherwise.
                            Toast.makeText(MainApplication.getInstance(), result != null ? result.getMessage() : "拉黑失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "拉黑失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 请求将目标用户踢出房间
     */
    public final void kickOutFromRoom(long liveId, long userId, int roomType){
        ApiClient.getInstance().create(LiveRoomApi.class)
                .kickUser(liveId,userId, roomType)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        // The dialog closes whether or not the kick succeeded. Neither reply is
                        // inspected.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Spans the full width, fits the content's height, and sits at the bottom of the screen.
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
        // Drops the platform dialog title, leaving only the style's look.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_room_person, container, false);

        shieldText  = (TextView) view.findViewById(R.id.shield_text);
        shieldIcon = (ImageView) view.findViewById(R.id.shield);

        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);

        // Without info, an empty PersonalInfo keeps the later reads and click handlers from
        // failing on null. In that case no avatar is loaded.
        if (personalInfo == null){
            Log.w(TAG, "person info is null, so use default person info");
            personalInfo = new PersonalInfo();
        }else{
            Glide.with(this).load(personalInfo.getAvatarUrl()).into(avatar);
        }

        avatar.setOnClickListener(new PersonalInfoClickListener(this));

        nameText = (TextView) view.findViewById(R.id.name);
        nameText.setText(personalInfo.getName());

        TextView target = (TextView) view.findViewById(R.id.target);
        // Uses the default locale with one decimal. For example, 12.34 hours shows as 共学习12.3小时.
        target.setText("共学习" + String.format("%.1f",personalInfo.getStudyHours()) + "小时");

        ImageView sex = (ImageView) view.findViewById(R.id.sex);
        // Sex 0 gets the male icon. Every other value gets the female icon.
        if(personalInfo.getSex() == 0){
            Glide.with(this).load(R.mipmap.icon_sex_male).into(sex);
        }else{
            Glide.with(this).load(R.mipmap.icon_sex_female).into(sex);
        }

        ImageView vip = (ImageView)view.findViewById(R.id.vip_status);
        if(personalInfo.getVipStatus() == 1){
            vip.setVisibility(View.VISIBLE);
        }else{
            vip.setVisibility(View.GONE);
        }

        // Only the blocked state is set here. Otherwise the layout's own icon and text stay as
        // they are.
        if(personalInfo.getBlackStatus() == 1){
            shieldIcon.setImageResource(R.mipmap.icon_unshield);
            shieldText.setText("取消拉黑");
        }
        shieldIcon.setOnClickListener(v->showBlockDialog(v));

        ImageView kickout = (ImageView)view.findViewById(R.id.kickout);
        LinearLayout kickoutLayout = (LinearLayout)view.findViewById(R.id.kickout_layout);
        // Only the kick row's visibility depends on the role. The listener is attached in every
        // case.
        if(userRole == 0) {
            kickoutLayout.setVisibility(View.VISIBLE);
        }else{
            kickoutLayout.setVisibility(View.GONE);
        }
        kickout.setOnClickListener(new KickOutClickListener(LiveRoomPersonDialog.this));

        ImageView report = (ImageView)view.findViewById(R.id.report);
        // Report is hidden when the shown person's id equals liveId.
        if(personalInfo.getId() == liveId){
            report.setVisibility(View.GONE);
        }else{
            report.setVisibility(View.VISIBLE);
        }
        report.setOnClickListener(new ReportClickListener(LiveRoomPersonDialog.this));

        ImageView letter = (ImageView)view.findViewById(R.id.personal_letter);
        letter.setOnClickListener(new ChatClickListener(LiveRoomPersonDialog.this));

        ImageView add = (ImageView) view.findViewById(R.id.add_friend);
        add.setOnClickListener(new AddFriendClickListener(LiveRoomPersonDialog.this));

        // Registered here rather than in a click handler. Report clicks only arrive after this
        // view exists, so reportLauncher is set by the time they use it.
        reportLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {onReportResult(result);}
        );

        return view;
    }


    /**
     * Click handler for the report button. It goes through the click aspect in the same way as the
     * other dialog listeners, and launches the report screen so that its result returns to the
     * dialog.
     */
    public static class ReportClickListener implements View.OnClickListener{
        public static JoinPoint.StaticPart staticPart = null;
        public final LiveRoomPersonDialog dialog;

        static {
            initStaticPart();
        }

        public ReportClickListener(LiveRoomPersonDialog dialog){
            this.dialog = dialog;
        }

        // Static description of the onClick execution join point used by the click aspect
        public static void initStaticPart() {
            Factory factory = new Factory("LiveRoomPersonDialog.java", ReportClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$3", "android.view.View", "v", "",
                    "void"), 195);
        }

        public static final void point(ReportClickListener listener, View view, JoinPoint joinPoint){
            Intent intent = new Intent(listener.dialog.getActivity(), ReportActivity.class);
            // userId carries the room's liveId. complainedUserId and diaryId both carry the shown
            // person's id.
            intent.putExtra("userId", listener.dialog.liveId);
            intent.putExtra("type", 3);
            intent.putExtra("complainedObjType", 1);
            intent.putExtra("complainedUserId", listener.dialog.personalInfo.getId());
            intent.putExtra("diaryId", listener.dialog.personalInfo.getId());
            // Launching through reportLauncher rather than startActivity lets a RESULT_OK reach
            // onReportResult and then blockAndKick.
            listener.dialog.reportLauncher.launch(intent);
        }


        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspect = AspectManager.aspectOf();
                // The array's order (listener, view, join point) matches point's parameter order.
                Object[] state = {this, v, joinPoint};
                aspect.aroundClick(new ReportClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Passes on throwables from the aspect without declaring them
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so checked throwables pass
            // without a throws clause.
            throw (T) thrown;
        }
    }
}

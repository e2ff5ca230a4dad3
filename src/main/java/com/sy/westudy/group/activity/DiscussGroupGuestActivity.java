/*
 * Shows a group's profile to a user who has not joined it and lets them join. initViewsAndEvents
 * first starts binding the socket service, then init reads the group id from the Intent and the
 * user id from shared preferences, wires the click handlers and fires two asynchronous Retrofit
 * requests whose callbacks fill the name, description, member preview, member count and stay time.
 * The join button posts a JSON body through joinGroup, which on success opens the member screen,
 * posts a MessageEvent and closes this one. groupInfo and liveMessageSocket stay null until their
 * callbacks arrive, and sharing passes whatever they hold.
 */
package com.sy.westudy.group.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspect.AspectManager;

import app.remote.GroupApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.bean.GroupStayTimeResponse;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiscussGroupMemItemView;
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import handler.MemberListClickClosure;

import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import com.kongzue.dialogx.util.TextInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.aspectj.runtime.reflect.Factory;

//加入小组
public class DiscussGroupGuestActivity extends BaseActivity {
    /**
     * Read once from the "groupId" Intent extra; every request and every screen opened from here
     * uses it, so it is null if the extra was absent.
     */
    public String groupId;
    /**
     * Defaults to -1 when the preference key is missing; it is sent as a decimal string in both
     * the info request and the join body.
     */
    public long userId;
    public TextView groupNameView;
    public TextView descView;
    public LinearLayout memberLayout;
    public TextView memberCountView;
    public TextView headerTextView;
    public TextView stayTimeView;
    public ProgressDialog progressDialog;
    /**
     * Assigned only in onServiceConnected, so it stays null until the asynchronous bind completes.
     */
    public LiveMessageSocket liveMessageSocket;
    /**
     * Set from a successful info response, and null before that or after a response whose data is
     * null.
     */
    public GroupInfo groupInfo;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_discuss_group_guest;
    }

    /**
     * Releases the binding made in initSocketService; the two calls must stay paired.
     */
    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
    }

    /**
     * Binding starts before the views are set up, but it completes asynchronously, so nothing in
     * init can rely on the socket yet.
     */
    @Override
    public void initViewsAndEvents() {
        initSocketService();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    public final void init(){
        // setStatusBarColor exists only from API 21, and the light status bar flag only from API
        // 23, hence the two separate version checks.
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if(Build.VERSION.SDK_INT>=23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        groupId = getIntent().getStringExtra("groupId");
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);
        groupNameView = findViewById(R.id.name);
        descView = findViewById(R.id.des);
        memberLayout = findViewById(R.id.layout_mem);
        memberCountView = findViewById(R.id.mem_count);
        stayTimeView = findViewById(R.id.time);
        headerTextView = findViewById(R.id.header_text);

        // The click handlers are wired before the loads start, so taps can arrive while the group
        // data is still missing.
        ImageView backImageView = findViewById(R.id.back);
        descView.setOnClickListener(this::showGroupIntro);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
        backImageView.setOnClickListener(new BackClickListener(this));

        findViewById(R.id.check_mem).setOnClickListener(new MemberListClickListener(this));
        findViewById(R.id.share).setOnClickListener(this::shareGroup);
        findViewById(R.id.join).setOnClickListener(new JoinClickListener(this));
        // The two requests run independently and update different views, so the order of their
        // callbacks does not matter.
        loadGroupInfo();
        loadStayTime();
    }
    /**
     * Shows the description text currently on screen, so a tap before loadGroupInfo answers shows
     * the layout's default text. The trailing newlines pad out the dialog body.
     */
    private void showGroupIntro(View v){
        CharSequence text = descView.getText();
        BottomDialog.show("小组简介", text+"\n\n\n\n\n\n")
                .setMessageTextInfo(new TextInfo().setFontSize(14));
    }
    /**
     * Builds share data from the first share type, the loaded group info and the bound socket,
     * then shows the share bottom sheet.
     */
    private void shareGroup(View v){
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getFirstType());
        shareData.setGroupInfo(groupInfo);
        shareData.setSocket(liveMessageSocket);
        NewDiaryShareBottomFuncDialog newDiaryShareBottomFuncDialog = new NewDiaryShareBottomFuncDialog(shareData);
        newDiaryShareBottomFuncDialog.show(this);
    }

    /**
     * Only the first four users get item views, while the total comes from getGroupUserCount. For
     * example, seven users give four avatars and "成员(7)". A null or empty list adds nothing, and
     * views are appended without clearing earlier ones.
     */
    public final void addMemberViews(List<GroupUser> groupUsers){
        if(groupUsers!=null&&groupUsers.size()>0){
            for(int i = 0; i < groupUsers.size(); i++){
                if(i<4){
                    GroupUser groupUser = groupUsers.get(i);
                    DiscussGroupMemItemView memberView = new DiscussGroupMemItemView(this);
                    memberView.setAvatarUrl(groupUser.getAvatarUrl());
                    memberView.setName(groupUser.getGroupNickName());
                    // The margin is set on the params object the item view already carries, before
                    // the view is added to the row.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) memberView.getLayoutParams();
                    layoutParams.rightMargin = DensityUtil.dp2px(this, 20f);
                    memberLayout.addView(memberView);
                }
            }
        }
    }
    public final void loadGroupInfo(){
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        Call<GroupInfoResponse> call = groupApi.getGroupInfo(groupId,String.valueOf(userId));
        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();
                // Success needs a non-null body, code 0 and non-null data; every other outcome
                // falls through to the toast below.
                if(groupInfoResponse!=null&&groupInfoResponse.getCode()==0){
                    groupInfo = groupInfoResponse.getData();
                    if(groupInfo!=null){
                        headerTextView.setText(groupInfo.getGroupName());
                        groupNameView.setText(groupInfo.getGroupName());
                        String desc = groupInfo.getGroupDesc();
                        // TextUtils.isEmpty treats both null and "" as empty, so either one shows
                        // the placeholder text.
                        if(TextUtils.isEmpty(desc)){
                            descView.setText("暂无");
                        }else{
                            descView.setText(desc);
                        }
                        List<GroupUser> groupUsers = groupInfo.getGroupUserVOList();
                        addMemberViews(groupUsers);
                        memberCountView.setText("成员("+groupInfo.getGroupUserCount()+")");
                        // Returning here is what skips the failure toast on the success path.
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(),"获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    public final void loadStayTime(){
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        Call<GroupStayTimeResponse> call = groupApi.getPreStayTime(groupId);
        call.enqueue(new Callback<GroupStayTimeResponse>() {
            @Override
            public void onResponse(Call<GroupStayTimeResponse> call, Response<GroupStayTimeResponse> response) {
                GroupStayTimeResponse stayTimeResponse = response.body();
                if(stayTimeResponse!=null&&stayTimeResponse.getCode()==0){
                    // The float is appended as Java prints it, so 2.5 becomes "2.5h". A non-zero
                    // code or a failed call leaves the view unchanged, with no message.
                    float stayTime = stayTimeResponse.getData();
                    String stayTimeString = stayTime+"h";
                    stayTimeView.setText(stayTimeString);
                }
            }

            @Override
            public void onFailure(Call<GroupStayTimeResponse> call, Throwable t) {

            }
        });
    }
    public final void joinGroup(RequestBody requestBody){
        // The progress dialog blocks the screen while the request runs, and both callbacks dismiss
        // it before doing anything else.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        Call<GroupInfoResponse> call = groupApi.addGroupUser(requestBody);
        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss();
                GroupInfoResponse groupInfoResponse = response.body();
                if(groupInfoResponse!=null){
                    // Code 0 opens the member screen, posts a MessageEvent with code 4 and
                    // finishes this activity, so Back does not return to the guest view.
                    if(groupInfoResponse.getCode()==0){
                        Intent intent = new Intent(DiscussGroupGuestActivity.this,GroupMemActivityKt.class);
                        intent.putExtra("groupId",groupId);
                        startActivity(intent);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(4));
                        finish();
                        return;
                    }else if(groupInfoResponse.getCode() == 100419){
                        Toast.makeText(getApplicationContext(),"该群已满", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(),"加入失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"加入失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Bound in initSocketService and unbound in destroyViewAndThing; its only job is to capture
     * the service's live message socket.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * Called when a connection to the Service has been established, with
         * the {@link IBinder} of the communication channel to the
         * Service.
         *
         * @param name    The concrete component name of the service that has
         *                been connected.
         * @param service The IBinder of the Service's communication channel,
         *                which you can now make calls on.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DiscussInfoActivity","服务与活动成功绑定");
            // The cast assumes the service returns its own binder type; any other binder would
            // throw a ClassCastException here.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService globalSocketService = binder.getService();
            liveMessageSocket = globalSocketService.liveMessageSocket;
        }

        /**
         * Called when a connection to the Service has been lost.  This typically
         * happens when the process hosting the service has crashed or been killed.
         * This does <em>not</em> remove the ServiceConnection itself -- this
         * binding to the service will remain active, and you will receive a call
         * to {@link #onServiceConnected} when the Service is next running.
         *
         * @param name The concrete component name of the service whose
         *             connection has been lost.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; liveMessageSocket keeps the reference it got from the last connection.
            Log.e("DiscussInfoActivity","服务与活动绑定断开");
        }
    };
    public final void initSocketService(){
        //启动服务
        Intent intent = new Intent(this,GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts until
        // destroyViewAndThing unbinds it.
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);
    }

    @Override
    public void setStatusBar() {
    }
    /**
     * The click body does not run directly: onClick wraps the listener, the view and a join point
     * in a closure and gives it to AspectManager.aroundClick. The advice then decides whether
     * finishActivity runs.
     */
    public static class BackClickListener implements View.OnClickListener{
        public final DiscussGroupGuestActivity activity;
        public BackClickListener(DiscussGroupGuestActivity discussGroupGuestActivity) {
            this.activity = discussGroupGuestActivity;
        }

        @Override
        public void onClick(View v) {
            // the click body runs through the click aspect's around advice
            try {
                // The join point is built from the static part prepared in initAspectJoinPoint,
                // with this listener as both the this-object and the target, and the clicked view
                // as the argument.
                org.aspectj.lang.JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, clickJoinPoint};
                aspectManager.aroundClick(new DiscussGroupGuestActivityBackClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Lets any throwable from the advice, checked or not, leave onClick unchanged even
                // though onClick declares no exceptions.
                throw rethrow(throwable);
            }
        }
        /**
         * The real click body: it closes the owning activity. The view and join point are accepted
         * only to match the closure's arguments.
         */
        public static final void finishActivity(BackClickListener backClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            backClickListener.activity.finish();
        }
        static {initAspectJoinPoint();}
        /**
         * Runs once from the static initializer, so onClickStaticPart is filled in before any
         * onClick can build a join point from it.
         */
        public static void initAspectJoinPoint() {
            Factory factory = new Factory("DiscussGroupGuestActivity.java",BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.group.activity.DiscussGroupGuestActivity$1","android.view.View","v","","void"),172);
        }
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart;

        // rethrows a checked throwable without wrapping it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is rethrown as-is. The
            // RuntimeException return type only lets callers write "throw rethrow(...)".
            throw (T) thrown;
        }
    }
    /**
     * Sends the join request through the same around-click advice as the back button;
     * sendJoinRequest is the body the advice invokes.
     */
    public static class JoinClickListener implements View.OnClickListener{
        public final DiscussGroupGuestActivity activity;

        public JoinClickListener(DiscussGroupGuestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // the click body runs through the click aspect's around advice
            try {
                org.aspectj.lang.JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, clickJoinPoint};
                aspectManager.aroundClick(new DiscussGroupGuestActivityJoinClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
        /**
         * Builds a body like {"userId":"42","groupId":"g1"} with both values as strings. A
         * JSONException is only printed, and whatever keys were already added are still sent.
         */
        public static final void sendJoinRequest(JoinClickListener joinClickListener,View v, org.aspectj.lang.JoinPoint joinPoint){
            JSONObject object = new JSONObject();
            try{
                object.put("userId",String.valueOf(joinClickListener.activity.userId));
                object.put("groupId",joinClickListener.activity.groupId);
            }catch(JSONException e){
                e.printStackTrace();
            }
            String jsonString = object.toString();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // The body is declared as UTF-8 JSON, and joinGroup then owns the progress dialog and
            // the response handling.
            RequestBody requestBody = RequestBody.create(mediaType, jsonString);
            joinClickListener.activity.joinGroup(requestBody);
        }
        static {initAspectJoinPoint();}
        public static void initAspectJoinPoint() {
            Factory factory = new Factory("DiscussGroupGuestActivity.java",JoinClickListener.class);
            // Prepares the join point description for this listener's onClick, once, when the
            // class loads.
            onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.group.activity.DiscussGroupGuestActivity$3","android.view.View","v","","void"),225);
        }
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart;

        // rethrows a checked throwable without wrapping it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Like the back listener's helper, it propagates the throwable unchanged without
            // wrapping it.
            throw (T) thrown;
        }
    }
    /**
     * Opens the full member list through the around-click advice; MemberListClickClosure carries
     * the listener, the view and the join point to it.
     */
    public static class MemberListClickListener implements View.OnClickListener{
        public final DiscussGroupGuestActivity activity;

        public MemberListClickListener(DiscussGroupGuestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // the click body runs through the click aspect's around advice
            try {
                org.aspectj.lang.JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, clickJoinPoint};
                aspectManager.aroundClick(new MemberListClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
        /**
         * Starts GroupMemberActivity with the same group id and does not finish this activity, so
         * Back returns to the guest view.
         */
        public static final void openGroupMembers(MemberListClickListener memberListClickListener,View v, org.aspectj.lang.JoinPoint joinPoint){
            Intent intent = new Intent(memberListClickListener.activity,GroupMemberActivity.class);
            intent.putExtra("groupId",memberListClickListener.activity.groupId);
            memberListClickListener.activity.startActivity(intent);
        }
        static {initAspectJoinPoint();}
        public static void initAspectJoinPoint() {
            Factory factory = new Factory("DiscussGroupGuestActivity.java",MemberListClickListener.class);
            // Filled once in the static initializer so that every click reuses the same static
            // part.
            onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.group.activity.DiscussGroupGuestActivity$2","android.view.View","v","","void"),179);
        }
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart;

        // rethrows a checked throwable without wrapping it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Rethrows the original throwable undeclared, as in the other two listeners.
            throw (T) thrown;
        }
    }
}

/*
 * Click listener that opens a LiveReportShareDialog offering share, settings and report actions
 * for the current room. Each action reads OpenViduActivity fields when the user picks it, not when
 * the dialog opens. onClick routes the tap through a join point, an
 * OpenViduActivity$12$AjcClosure1 and AspectManager, and the dialog is built in
 * onClick_aroundBody0.
 */
package com.sy.sgxy.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.AudibleReminderActivity;
import com.sy.sgxy.widgets.LiveReportShareDialog;
import com.sy.sgxy.widgets.dialog.NewDiaryShareBottomFuncDialog;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$12(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$12", "android.view.View", "v", "", "void"), 865);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$12 listener, View v, JoinPoint joinPoint) {
        LiveReportShareDialog funcDialog = new LiveReportShareDialog();
        // The anonymous listener captures the outer listener, so every action reaches the activity
        // through listener.activity.
        funcDialog.setListener(new LiveReportShareDialog.ShareActionListener() {

            @Override // com.sy.sgxy.widgets.LiveReportShareDialog.ShareActionListener
            public void onShareClick() {
                NewDiaryShareBottomFuncDialog.Builder builder = new NewDiaryShareBottomFuncDialog.Builder();
                // Starts from the builder's default option set before the room data is added.
                builder.setOptions(builder.getDefaultOptions());
                builder.setLiveMessageSocket(listener.activity.liveMessageSocket);
                // Integer.parseInt throws NumberFormatException if channel is null or not a
                // decimal int, for example "12a", and then no share dialog is shown. The report
                // action parses channel the same way.
                builder.setRoomId(Integer.parseInt(listener.activity.channel));
                builder.setRoomName(listener.activity.roomName);
                builder.setRoomAvatarUrl(listener.activity.roomAvatarUrl);
                builder.setInviteCode(listener.activity.inviteCode);
                NewDiaryShareBottomFuncDialog shareDialog = new NewDiaryShareBottomFuncDialog(builder);
                OpenViduActivity openViduActivity = listener.activity;
                // The activity itself is passed as the host of the share dialog.
                shareDialog.show(openViduActivity);
            }

            @Override // com.sy.sgxy.widgets.LiveReportShareDialog.ShareActionListener
            public void onSettingClick() {
                // The activity serves as the Context for both the Intent and startActivity.
                Context context = listener.activity;
                context.startActivity(new Intent(context, AudibleReminderActivity.class));
            }

            @Override // com.sy.sgxy.widgets.LiveReportShareDialog.ShareActionListener
            public void onReportClick() {
                // The report intent carries the reporting userId, a fixed type of 1, the parsed
                // room id and the room owner as complainedUserId.
                Intent intent = new Intent(listener.activity, ReportActivity.class);
                intent.putExtra("userId", ((OpenViduActivity) listener.activity).userId);
                intent.putExtra("type", 1);
                intent.putExtra("roomId", Integer.parseInt(listener.activity.channel));
                intent.putExtra("complainedUserId", listener.activity.roomOwnerId);
                listener.activity.startActivity(intent);
            }
        });
        // Shown through the activity's support fragment manager under the tag
        // LiveReportShareDialog.
        funcDialog.show(listener.activity.getSupportFragmentManager(), "LiveReportShareDialog");
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$12$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}

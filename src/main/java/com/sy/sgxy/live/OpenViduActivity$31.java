/*
 * Click listener tied to a CloseRoomPopWindow. The tap dismisses that window's PopupWindow and
 * then calls bottomCloseDialog(0, 1) on the owning OpenViduActivity. onClick makes a join point
 * from ajc$tjp_0, puts this, the view and the join point into OpenViduActivity$31$AjcClosure1, and
 * hands the linked closure to AspectManager. Both steps run inside the closure's run.
 */
package com.sy.sgxy.live;

import android.view.View;

import com.sy.sgxy.live.ui.CloseRoomPopWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$31 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;
    /**
     * The popup whose window is dismissed on click; it is set once in the constructor.
     */
    public final CloseRoomPopWindow window;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$31(OpenViduActivity activity, CloseRoomPopWindow closeRoomPopWindow) {
        this.activity = activity;
        this.window = closeRoomPopWindow;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$31.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$31", "android.view.View", "v", "", "void"), 1990);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$31 listener, View v, JoinPoint joinPoint) {
        // The popup is dismissed before bottomCloseDialog runs, and an exception here skips that
        // call.
        listener.window.getPopupWindow().dismiss();
        listener.activity.bottomCloseDialog(0, 1);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$31$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}

package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import aop.AspectManager;

import wa.a_2;

import za.b_2;

/**
 * Listener for a button in the close-room pop-up captured when the listener is made; the click
 * goes through AspectManager.aroundClick.
 */
class OpenViduActivity$31 implements android.view.View.OnClickListener {
    public final CloseRoomPopWindow val$window;
    public final OpenViduActivity this$0;
    private static a_2.a_3 onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    public OpenViduActivity$31(OpenViduActivity activity, CloseRoomPopWindow closeRoomPopWindow) {
        this.this$0 = activity;
        this.val$window = closeRoomPopWindow;
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("OpenViduActivity.java", OpenViduActivity$31.class);
        onClickJoinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.live.OpenViduActivity$31", "android.view.View", "v", "", "void"), 1936);
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint;
            joinPoint = b_2.b(onClickJoinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            // Slot order (listener, View, join point) must match the casts in the closure's run.
            aspectManager.aroundClick(new OpenViduActivity$31$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick can declare no checked exceptions, so any Throwable is passed up unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void onClick_aroundBody0(OpenViduActivity$31 thisObj, View v, a_2 joinPoint) {
        // The pop-up is dismissed before bottomCloseDialog(0, 1) runs, so it always closes on this
        // click.
        thisObj.val$window.getPopupWindow().dismiss();
        thisObj.this$0.bottomCloseDialog(0, 1);
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Hands a tap on the share dialog's WeChat invite button to AspectManager as a task instead of
 * sharing directly. The join-point description is created once when the class loads and is
 * combined on each click with this listener and the view. handleClick carries the real sharing
 * action.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class InviteClickListener implements View.OnClickListener{
    public final MyZoneShareDialog dialog;

    public InviteClickListener(MyZoneShareDialog dialog){
        this.dialog = dialog;
    }

    public static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Runs once from the static initializer, so onClickStaticPart is set before any onClick.
     */
    public static void initJoinPoint(){
        Factory factory = new Factory("MyZoneShareDialog.java",InviteClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.MyZoneShareDialog$1","android.view.View","v","","void"),58);
    }

    public static final void handleClick(InviteClickListener listener, View v,JoinPoint joinPoint){
        // Scene 1 travels unchanged through shareMyZone and ShareBitmapTask to
        // WechatUtil.shareWebpageToWechat.
        MyZoneShareDialog.startShare(listener.dialog, 1);
    }

    @Override
    public void onClick(View v) {
        try{
            // 点击交给切面处理
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart,this,this,v);
            AspectManager.getInstance().dispatch(new MyZoneShareDialogInviteClickTask(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable){
            // onClick cannot declare checked exceptions, so rethrow lets any Throwable from
            // dispatch propagate without wrapping, whether checked or not.
            throw rethrow(throwable);
        }

    }

    static {
        initJoinPoint();
    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

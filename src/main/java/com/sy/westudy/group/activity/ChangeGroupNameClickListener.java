/*
 * Wraps a tap on the group-name edit control in an AspectManager.aroundClick call, built the same
 * way as the other edit listeners of this activity. Its handler acts for a group creator only, and
 * opens EditGroupInfoActivity with type 1, the group id and the name currently shown.
 */
package com.sy.westudy.group.activity;

import handler.DakaGroupInfoChangeGroupNameClickHandler;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChangeGroupNameClickListener implements View.OnClickListener{
    public final DakaGroupInfoActivity activity;

    public ChangeGroupNameClickListener(DakaGroupInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The args array is ordered listener, view, join point, the same order as the
            // parameters of handleChangeGroupNameClick.
            aspectManager.aroundClick(new DakaGroupInfoChangeGroupNameClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException is never produced; the return type lets the caller write
        // throw sneakyThrow(...) so the catch block ends in a throw.
        throw (T) thrown;
    }
    
   	public static JoinPoint.StaticPart onClickStaticPart = null;
    
    static {
		initStaticPart();
	}

	/**
	 *   初始化onClickStaticPart
	 */
	public static void initStaticPart(){
		Factory factory = new Factory("DakaGroupInfoActivity.java",ChangeGroupNameClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$4", "android.view.View", "v", "", "void"), 157);
	}
    
    /**
     *  原点击逻辑，由切面闭包回调执行
     */
    public static final void handleChangeGroupNameClick(final ChangeGroupNameClickListener listener, View view, final JoinPoint joinPoint){
        // Members who are not the creator get no response, and nothing is started.
        if (!DakaGroupInfoActivity.isBuilder(listener.activity)) {
            return;
        }
        Intent intent = new Intent(listener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(listener.activity));
        // Unlike the description and the notice, the name is passed as shown, with no 暂无 check.
        intent.putExtra("content", DakaGroupInfoActivity.getNameText(listener.activity).getText().toString());
        listener.activity.startActivity(intent);
    }
}

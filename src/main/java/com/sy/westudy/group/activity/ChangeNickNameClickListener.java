/*
 * Sends a tap on the nickname edit control through AspectManager.aroundClick with this listener,
 * the view and a join point. Its handler opens EditGroupInfoActivity with type 4, the group id and
 * the nickname currently shown. Unlike the name, description and notice listeners, it does not
 * check isBuilder, so every viewer reaches the editor.
 */
package com.sy.westudy.group.activity;

import handler.DakaGroupInfoChangeNickNameClickHandler;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChangeNickNameClickListener implements View.OnClickListener{
    public final DakaGroupInfoActivity activity;

    public ChangeNickNameClickListener(DakaGroupInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // onClickStaticPart is already set here, because class initialization, including the
            // static block, completes before the constructor that created this listener can run.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new DakaGroupInfoChangeNickNameClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
   	public static JoinPoint.StaticPart onClickStaticPart = null;
    
    static {
		initStaticPart();
	}

	/**
	 *   初始化onClickStaticPart
	 */
	public static void initStaticPart() {
		Factory factory = new Factory("DakaGroupInfoActivity.java",ChangeNickNameClickListener.class);
		// Records a method-execution signature for a public void onClick(View v), with the source
		// file name given to the Factory; the join point built in onClick carries it.
		onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$7", "android.view.View", "v", "", "void"), 202);
	}
    
    /**
     *  原点击逻辑，由切面闭包回调执行
     */
    public static final void handleChangeNickNameClick(final ChangeNickNameClickListener listener, View view, final JoinPoint joinPoint){
        Intent intent = new Intent(listener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(listener.activity));
        // The nickname text is sent unchanged, with no placeholder mapping.
        intent.putExtra("content", DakaGroupInfoActivity.getNickNameText(listener.activity).getText().toString());
        listener.activity.startActivity(intent);
    }
}

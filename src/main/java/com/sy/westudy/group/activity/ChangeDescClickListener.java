/*
 * Turns a tap on the description edit control into a call to AspectManager.aroundClick, handing it
 * the listener, the view and a join point built from onClickStaticPart. The edit step itself sits
 * in handleChangeDescClick, which opens EditGroupInfoActivity with type 2 for a group creator.
 */
package com.sy.westudy.group.activity;

import handler.DakaGroupInfoChangeDescClickHandler;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChangeDescClickListener implements View.OnClickListener{
    public final DakaGroupInfoActivity activity;

    public ChangeDescClickListener(DakaGroupInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new DakaGroupInfoChangeDescClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast never fails, and the caught Throwable leaves onClick
        // unchanged even if it is a checked exception.
        throw (T) thrown;
    }
    
   	/**
   	 * The null initializer runs before the static block below because it appears first in the
   	 * text; placing that block above this line would let null overwrite the built static part.
   	 */
   	public static JoinPoint.StaticPart onClickStaticPart = null;
    
    static {
		initStaticPart();
	}

	/**
	 *   初始化onClickStaticPart
	 */
	public static void initStaticPart(){
		Factory factory = new Factory("DakaGroupInfoActivity.java",ChangeDescClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$5", "android.view.View", "v", "", "void"), 171);
	}
    
    /**
     *  原点击逻辑，由切面闭包回调执行
     */
    public static final void handleChangeDescClick(final ChangeDescClickListener listener, View view, final JoinPoint joinPoint){
        if (!DakaGroupInfoActivity.isBuilder(listener.activity)) {
            return;
        }
        Intent intent = new Intent(listener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(listener.activity));
        String content = DakaGroupInfoActivity.getDescText(listener.activity).getText().toString();
        // loadGroupInfo fills an empty description with 暂无, so that placeholder reaches the editor
        // as an empty string instead.
        if ("暂无".equals(content)) {
            content = "";
        }
        intent.putExtra("content", content);
        listener.activity.startActivity(intent);
    }
}

package com.sy.westudy.group.activity;

import handler.DakaGroupInfoClickHandlerF;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import wa.a_2;

import za.b_2;

/**
 * Opens EditGroupInfoActivity to edit the group name.
 */
public class ChangeGroupNameClickListener implements View.OnClickListener{
    public final DakaGroupInfoActivity activity;

    public ChangeGroupNameClickListener(DakaGroupInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 joinPoint = b_2.b(pointcut, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new DakaGroupInfoClickHandlerF(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
   	public static a_2.a_3 pointcut = null;
    
    static {
		initPointcut();
	}

	/**
	 *   初始化pointcut
	 */
	public static void initPointcut(){
		b_2 factory = new b_2("DakaGroupInfoActivity.java",ChangeGroupNameClickListener.class);
		pointcut = factory.e("method-execution",factory.d("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$4", "android.view.View", "v", "", "void"), 157);
	}
    
    /**
     *  原点击逻辑，由切面闭包回调执行
     */
    public static final void handleChangeGroupNameClick(final ChangeGroupNameClickListener aspect, View view, final a_2 joinPoint){
        // Members can tap this button, but nothing happens for them.
        if (!DakaGroupInfoActivity.isBuilder(aspect.activity)) {
            return;
        }
        Intent intent = new Intent(aspect.activity, EditGroupInfoActivity.class);
        // The type codes used by these listeners are 1 name, 2 description, 3 notice and 4
        // nickname.
        intent.putExtra("type", 1);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(aspect.activity));
        // The displayed name becomes the editor's starting text. Before loadGroupInfo succeeds,
        // that is whatever the layout shows.
        intent.putExtra("content", DakaGroupInfoActivity.getNameText(aspect.activity).getText().toString());
        aspect.activity.startActivity(intent);
    }
}

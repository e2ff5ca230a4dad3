/*
 * Finishes InputDakaGroupActivity with RESULT_OK and the edited text, after refusing empty input.
 * The text goes under "name" in mode 1 and "des" in mode 2, the keys
 * SetDakaTargetActivity.onActivityResult reads for request codes 32 and 33. onClick passes this
 * listener, the view and an AspectJ join point to AspectManager.aroundOnClick inside a closure.
 * handleClick holds the save step.
 */
package com.sy.westudy.group.activity;

import handler.InputDakaGroupSaveClosure;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class SaveClickListener implements View.OnClickListener {

    public final InputDakaGroupActivity activity;

    public SaveClickListener(InputDakaGroupActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("InputDakaGroupActivity.java", SaveClickListener.class);
        // The static part describes executing a public void onClick(View v); it is built once at
        // class load.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.InputDakaGroupActivity$2", "android.view.View", "v", "", "void"), 68);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectManager.aroundOnClick(new InputDakaGroupSaveClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(SaveClickListener saveClickListener, View v,
                                                             JoinPoint joinPoint) {
        // The variable holds a name or a description depending on the mode.
        String name = InputDakaGroupActivity.getEditText(saveClickListener.activity).getText().toString();
        // Empty text shows a toast and keeps the editor open. Text made only of spaces is not
        // empty and passes.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(saveClickListener.activity.getApplicationContext(), "请先输入内容", Toast.LENGTH_LONG).show();
            return;
        }
        // Reuses the launching intent as the result, so its extras, such as "type", go back along
        // with the new text.
        Intent intent = saveClickListener.activity.getIntent();
        if (InputDakaGroupActivity.getType(saveClickListener.activity) == 1) {
            intent.putExtra("name", name);
        } else if (InputDakaGroupActivity.getType(saveClickListener.activity) == 2) {
            intent.putExtra("des", name);
        }
        saveClickListener.activity.setResult(Activity.RESULT_OK, intent);
        saveClickListener.activity.finish();
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The erased cast rethrows the original throwable unchanged. Nothing is ever returned.
        throw (T) throwable;
    }


    public static JoinPoint.StaticPart onClickStaticPart;


    static {
        // Sets onClickStaticPart when the class loads.
        initJoinPoints();
    }
}

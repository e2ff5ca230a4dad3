package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import wa.a_2;
import za.b_2;

/**
 * Clear icon handler for RightFuncEditText. Like the other click listeners, it passes the click
 * through AspectManager.onClick.
 */
public class ClearTextClickListener implements View.OnClickListener {
    public final RightFuncEditText funcEditText;

    public ClearTextClickListener(RightFuncEditText text) {
        funcEditText = text;
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 currentJoinPoint = b_2.b(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new ClearTextClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void clearText(ClearTextClickListener _this, View v, a_2 joinPoint) {
        // Setting empty text fires afterTextChanged with length 0. That hides the clear icon when
        // clearable and reports 0 to the length listener.
        RightFuncEditText.getEditText(_this.funcEditText).setText("");
    }

    // rethrows the advice's throwable unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
          initJoinPoint();
    }
    public static a_2.a_3 joinPoint;
    public static void initJoinPoint() {
        b_2 factory = new b_2("RightFuncEditText.java", ClearTextClickListener.class);
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.RightFuncEditText$2", "android.view.View", "v", "", "void"), 108);
    }

}

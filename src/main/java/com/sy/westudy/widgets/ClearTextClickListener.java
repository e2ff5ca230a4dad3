/*
 * Empties the text of a RightFuncEditText when its clear icon is tapped. The click goes to
 * AspectManager.onClick as a ClearTextClosure holding this listener, the view and a join point
 * built from onClickStaticPart, which the static block fills in. clearText takes those same three
 * values and sets the wrapped EditText to an empty string.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ClearTextClickListener implements View.OnClickListener {
    /**
     * The field whose inner EditText is emptied.
     */
    public final RightFuncEditText funcEditText;

    public ClearTextClickListener(RightFuncEditText text) {
        funcEditText = text;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint currentJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new ClearTextClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void clearText(ClearTextClickListener clearTextClickListener, View v, JoinPoint joinPoint) {
        // Setting empty text fires the wrapped view's afterTextChanged with length 0, which hides
        // the clear icon when clearable and reports 0 to any EditLengthListener.
        RightFuncEditText.getEditText(clearTextClickListener.funcEditText).setText("");
    }

    // rethrows the advice's throwable unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable pass through onClick without a throws
        // clause.
        throw (T) throwable;
    }

    static {
          // Sets onClickStaticPart before the first click; the field has no initializer to
          // overwrite it.
          initJoinPoint();
    }
    public static JoinPoint.StaticPart onClickStaticPart;
    public static void initJoinPoint() {
        Factory factory = new Factory("RightFuncEditText.java", ClearTextClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.RightFuncEditText$2", "android.view.View", "v", "", "void"), 108);
    }

}

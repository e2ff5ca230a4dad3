/*
 * Replays a resend click by passing the stored array to ResendClickListener.runOnClick each time
 * run is called.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.ResendClickListener;

public class VerifyCodeActivityResendClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state and is reused on every run.
     */
    public VerifyCodeActivityResendClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is not read; a short array throws ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls ResendClickListener.runOnClick with state[0..2] as listener, View and JoinPoint;
        // mismatched types throw ClassCastException.
        ResendClickListener.runOnClick((ResendClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

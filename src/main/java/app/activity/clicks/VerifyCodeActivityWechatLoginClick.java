/*
 * Replays a verify-code WeChat login click by passing the constructor's array to
 * WechatLoginClickListener.runOnClick on every run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.WechatLoginClickListener;

public class VerifyCodeActivityWechatLoginClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state, read again on each run.
     */
    public VerifyCodeActivityWechatLoginClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is unused; too few entries throw ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls WechatLoginClickListener.runOnClick with state[0..2] as listener, View and JoinPoint;
        // mismatched types throw ClassCastException.
        WechatLoginClickListener.runOnClick((WechatLoginClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

/*
 * Replays a WeChat login click by handing the stored array to
 * GuideWechatLoginClickListener.onClickAdvice whenever run is called.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.GuideWechatLoginClickListener;

public class GuideLoginActivityWechatLoginClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state and is reused on every run.
     */
    public GuideLoginActivityWechatLoginClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; fewer than three entries throw
        // ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls onClickAdvice with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        GuideWechatLoginClickListener.onClickAdvice((GuideWechatLoginClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

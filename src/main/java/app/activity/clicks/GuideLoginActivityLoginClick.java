package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.GuideLoginActivity$LoginClickListener;

public class GuideLoginActivityLoginClick extends org.aspectj.runtime.internal.AroundClosure {
    public GuideLoginActivityLoginClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls onClickAdvice with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        GuideLoginActivity$LoginClickListener.onClickAdvice((GuideLoginActivity$LoginClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

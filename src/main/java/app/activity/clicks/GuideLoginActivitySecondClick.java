package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.GuideLoginActivity.GuideLoginTwoClickListener;

public class GuideLoginActivitySecondClick extends ya.a_2 {
    public GuideLoginActivitySecondClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls onClickAdvice with state[0..2] as listener, View and wa.a_2; mismatched types
        // throw ClassCastException.
        GuideLoginTwoClickListener.onClickAdvice((GuideLoginTwoClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}

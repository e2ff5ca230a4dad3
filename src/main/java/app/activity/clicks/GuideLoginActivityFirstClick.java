package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.GuideLoginActivity.GuideLoginOneClickListener;

public class GuideLoginActivityFirstClick extends ya.a_2 {
    public GuideLoginActivityFirstClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls onClickAdvice with state[0..2] as listener, View and wa.a_2; mismatched types
        // throw ClassCastException.
        GuideLoginOneClickListener.onClickAdvice((GuideLoginOneClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}

package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.CustomDialogOkClickListener;

public class CustomDialogActivityClick extends org.aspectj.runtime.internal.AroundClosure {
    public CustomDialogActivityClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls onOkClick with state[0..2] as listener, View and JoinPoint; mismatched types throw
        // ClassCastException.
        CustomDialogOkClickListener.onOkClick((CustomDialogOkClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

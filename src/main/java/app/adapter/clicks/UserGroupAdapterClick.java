package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.UserGroupAdapter.ItemClickListener;

public class UserGroupAdapterClick extends org.aspectj.runtime.internal.AroundClosure {
    public UserGroupAdapterClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls onItemClick with state[0..2] as listener, View and JoinPoint; mismatched types throw
        // ClassCastException.
        ItemClickListener.onItemClick((ItemClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

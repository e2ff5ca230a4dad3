package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.UserGroupAdapter.ItemClickListener;

public class UserGroupAdapterClick extends ya.a_2 {
    public UserGroupAdapterClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls onItemClick with state[0..2] as listener, View and wa.a_2; mismatched types throw
        // ClassCastException.
        ItemClickListener.onItemClick((ItemClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}

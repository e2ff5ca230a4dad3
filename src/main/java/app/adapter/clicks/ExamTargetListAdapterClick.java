package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.ExamTargetListAdapter.ItemClickListener;

public class ExamTargetListAdapterClick extends ya.a_2 {
    public ExamTargetListAdapterClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls handleItemClick with state[0..2] as listener, View and wa.a_2; mismatched types
        // throw ClassCastException.
        ItemClickListener.handleItemClick((ItemClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}

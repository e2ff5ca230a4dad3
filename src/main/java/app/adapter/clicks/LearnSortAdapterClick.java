package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.LearnSortAdapter.LearnSortClickListener;

public class LearnSortAdapterClick extends ya.a_2 {
    public LearnSortAdapterClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls openPersonalInfo with state[0..2] as listener, View and wa.a_2; mismatched types
        // throw ClassCastException.
        LearnSortClickListener.openPersonalInfo((LearnSortClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}

package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.BlackAdapter.BlackClickListener;

public class BlackAdapterSecondClick extends ya.a_2 {
    public BlackAdapterSecondClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls invokeBlack with state[0..2] as listener, View and wa.a_2; mismatched types throw
        // ClassCastException.
        BlackClickListener.invokeBlack((BlackClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}

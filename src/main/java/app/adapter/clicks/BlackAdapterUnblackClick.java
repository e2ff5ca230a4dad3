/*
 * Holds a listener, a view and a join point, and running the closure passes them to
 * UnblackClickListener.onClickBody and returns null.
 */
package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.UnblackClickListener;

public class BlackAdapterUnblackClick extends org.aspectj.runtime.internal.AroundClosure {
    public BlackAdapterUnblackClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are ignored. Only the array given to the constructor, kept by
        // AroundClosure as state, is read.
        Object[] objects = this.state;
        // Calls invokeUnblack with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        UnblackClickListener.onClickBody((UnblackClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

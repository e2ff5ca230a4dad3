/*
 * Replays a message back click by passing the constructor's array to handleBackClick on each run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.MessageActivity.BackClickListener;

public class MessageActivityBackClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args is kept as this.state for every later run.
     */
    public MessageActivityBackClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is unused; too few entries throw ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls handleBackClick with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        BackClickListener.handleBackClick((BackClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

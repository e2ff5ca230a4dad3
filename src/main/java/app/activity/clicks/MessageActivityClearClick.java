/*
 * Replays a message clear click by handing the stored array to handleClearClick on every run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.MessageActivity.ClearClickListener;

public class MessageActivityClearClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state, read again on each run.
     */
    public MessageActivityClearClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is not read; a short array throws ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls handleClearClick with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        ClearClickListener.handleClearClick((ClearClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

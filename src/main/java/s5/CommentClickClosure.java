/*
 * Part of AspectJ around advice: the constructor keeps the state array, and run unpacks it by
 * position, casts each entry and calls the static body, always returning null.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.CommentClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs CommentClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class CommentClickClosure extends AroundClosure {
    public CommentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        CommentClickListener.onClickBody((CommentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

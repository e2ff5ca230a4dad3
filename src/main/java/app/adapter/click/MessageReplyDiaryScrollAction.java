/*
 * Replays a diary scroll click by handing the array saved at construction to openDiaryScrolled on
 * every run.
 */
package app.adapter.click;

import android.view.View;

import com.sy.westudy.message.adapters.DiaryScrollClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiaryScrollClickListener.openDiaryScrolled with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MessageReplyDiaryScrollAction extends AroundClosure {
    /**
     * Expects listener, View, JoinPoint at indexes 0, 1, 2.
     */
    public MessageReplyDiaryScrollAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Ignores objects and returns null; a mistyped entry throws ClassCastException before the
        // handler runs.
        DiaryScrollClickListener.openDiaryScrolled((DiaryScrollClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

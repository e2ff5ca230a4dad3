/*
 * Replays a diary content click by passing the stored array to openDiary every time run is called.
 */
package app.adapter.click;

import android.view.View;

import com.sy.westudy.message.adapters.DiaryContentClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiaryContentClickListener.openDiary with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MessageReplyDiaryContentAction extends AroundClosure {
    /**
     * Indexes 0 to 2 must hold listener, View and JoinPoint.
     */
    public MessageReplyDiaryContentAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The run argument is ignored; a short array throws ArrayIndexOutOfBoundsException before
        // the handler runs.
        DiaryContentClickListener.openDiary((DiaryContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

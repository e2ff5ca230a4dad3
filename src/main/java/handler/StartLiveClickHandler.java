/*
 * Around closure for the start-live click. The constructor keeps the state array, and run, called
 * when the advice proceeds, forwards its three slots to onClickAdvice unchanged.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.DiscussGroupMemActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiscussGroupMemActivity.StartLiveClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class StartLiveClickHandler extends AroundClosure {
    public StartLiveClickHandler(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DiscussGroupMemActivity.StartLiveClickListener.onClickAdvice((DiscussGroupMemActivity.StartLiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null without reading the run argument.
        return null;
    }
}

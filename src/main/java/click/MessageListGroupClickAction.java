/*
 * An AspectJ around closure that forwards a stored click to
 * MessageListAdapter.GroupClickListener.onClickBody.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.MessageListAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageListGroupClickAction extends AroundClosure {
	public MessageListGroupClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// Ignores argz. Listener, View and JoinPoint are read from state indexes 0 to 2;
		// mismatches throw.
		MessageListAdapter.GroupClickListener.onClickBody((MessageListAdapter.GroupClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

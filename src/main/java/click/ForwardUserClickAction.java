/*
 * An AspectJ around closure that replays a stored click into
 * ForwardUserClickListener.openPersonalInfo.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.ForwardUserClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForwardUserClickAction extends AroundClosure {
	public ForwardUserClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// argz is ignored. state must hold the listener, View and JoinPoint in that order.
		ForwardUserClickListener.openPersonalInfo((ForwardUserClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

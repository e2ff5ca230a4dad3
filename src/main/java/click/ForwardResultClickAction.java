/*
 * An AspectJ around closure that replays a stored click into
 * ForwardResultClickListener.openForwardResultDiary.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.ForwardResultClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForwardResultClickAction extends AroundClosure {
	public ForwardResultClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// argz is unused. Listener, View and JoinPoint come from state indexes 0 to 2; wrong types
		// throw.
		ForwardResultClickListener.openForwardResultDiary((ForwardResultClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

/*
 * An AspectJ around closure that replays a stored click into
 * FansItemClickListener.openPersonalInfo.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.FansItemClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FansItemClickAction extends AroundClosure {
	public FansItemClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// Ignores argz. state slots 0 to 2 must be the listener, View and JoinPoint.
		FansItemClickListener.openPersonalInfo((FansItemClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

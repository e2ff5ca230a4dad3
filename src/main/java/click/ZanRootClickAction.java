/*
 * An AspectJ around closure that forwards a stored click to
 * MessageZanAdapter.RootClickListener.openDiaryRoot.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.MessageZanAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZanRootClickAction extends AroundClosure {
	public ZanRootClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// argz is unused. state must carry the listener, View and JoinPoint in that order.
		MessageZanAdapter.RootClickListener.openDiaryRoot((MessageZanAdapter.RootClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

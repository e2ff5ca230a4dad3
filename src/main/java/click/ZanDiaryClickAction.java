/*
 * An AspectJ around closure that forwards a stored click to
 * MessageZanAdapter.DiaryClickListener.openDiaryDetail.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.MessageZanAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZanDiaryClickAction extends AroundClosure {
	public ZanDiaryClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// Ignores argz. state indexes 0, 1 and 2 are cast to listener, View and JoinPoint; wrong
		// types throw.
		MessageZanAdapter.DiaryClickListener.openDiaryDetail((MessageZanAdapter.DiaryClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

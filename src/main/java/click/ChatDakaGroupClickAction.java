/*
 * An AspectJ around closure that forwards a stored click to
 * ChatAdapter.DakaGroupClickListener.openDakaGroup.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.ChatAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatDakaGroupClickAction extends AroundClosure {
	public ChatDakaGroupClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// argz goes unused. state must carry the listener, View and JoinPoint at indexes 0 to 2.
		ChatAdapter.DakaGroupClickListener.openDakaGroup((ChatAdapter.DakaGroupClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

/*
 * An AspectJ around closure that replays a stored click into
 * DiaryScrollClickListener.openDiaryScrolled.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.DiaryScrollClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageReplyDiaryScrollClickAction extends AroundClosure {
	public MessageReplyDiaryScrollClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// argz is ignored. state slots 0 to 2 are cast to listener, View and JoinPoint; wrong
		// types throw.
		DiaryScrollClickListener.openDiaryScrolled((DiaryScrollClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

/*
 * An AspectJ around closure that forwards a stored click to
 * ChatAdapter.RoomJoinClickListener.joinRoom.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.ChatAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatRoomJoinClickAction extends AroundClosure {
	public ChatRoomJoinClickAction(Object[] vars) {
		super(vars);
	}

	@Override
	public Object run(Object[] argz) {
		Object[] vars = this.state;
		// argz is unused. Listener, View and JoinPoint are read from state slots 0 to 2.
		ChatAdapter.RoomJoinClickListener.joinRoom((ChatAdapter.RoomJoinClickListener) vars[0], (View) vars[1], (JoinPoint) vars[2]);
		return null;
	}
}

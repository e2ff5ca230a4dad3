/*
 * Around closure for the agreement click. run reads only the state kept from construction, so the
 * listener must be in slot 0, the view in slot 1 and the join point in slot 2.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.AgreementClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AgreementClickListener.onAgreementClicked with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AgreementClickClosure extends AroundClosure {
    public AgreementClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        AgreementClickListener.onAgreementClicked((AgreementClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always null.
        return null;
    }
}

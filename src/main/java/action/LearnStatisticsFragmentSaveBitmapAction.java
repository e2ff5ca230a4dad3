package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsFragment$SaveBitmapClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsFragment$SaveBitmapClickListener.handleSaveBitmap with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentSaveBitmapAction extends AroundClosure {
    public LearnStatisticsFragmentSaveBitmapAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnStatisticsFragment$SaveBitmapClickListener.handleSaveBitmap((LearnStatisticsFragment$SaveBitmapClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

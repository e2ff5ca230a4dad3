package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.ExamTargetItemClickListener;

public class ExamTargetListAdapterClick extends org.aspectj.runtime.internal.AroundClosure {
    public ExamTargetListAdapterClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls handleItemClick with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        ExamTargetItemClickListener.onClickBody((ExamTargetItemClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

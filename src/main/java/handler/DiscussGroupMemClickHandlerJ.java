package handler;

import android.view.View;

import com.sy.westudy.group.activity.DiscussGroupMemActivity.StartLiveClickListener;

public class DiscussGroupMemClickHandlerJ extends ya.a_2
{
    public DiscussGroupMemClickHandlerJ(Object[] params)
    {
        super(params);
    }
    
    /**
     * state must hold listener, View, then wa.a_2 in that order or the casts throw.
     */
    @Override
    public Object run(Object[] params)
    {
        Object[] t = state;
        StartLiveClickListener.onClickAdvice((StartLiveClickListener)(t[0]),
            (View)(t[1]),
            (wa.a_2)(t[2]));
        return null;
    }
    
}

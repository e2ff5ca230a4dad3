package handler;

import android.view.View;

import com.sy.westudy.group.activity.DakaGroupMemActivity.StartLiveClickListener;

public class DakaGroupMemClickHandlerJ extends ya.a_2
{
    public DakaGroupMemClickHandlerJ(Object[] params)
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
        StartLiveClickListener.onClickBody((StartLiveClickListener)(t[0]),
            (View)(t[1]),
            (wa.a_2)(t[2]));
        return null;
    }
    
}

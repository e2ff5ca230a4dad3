/*
 * AspectJ AroundClosure whose run forwards the stored listener, View and JoinPoint to
 * ChangeGroupNameClickListener.handleChangeGroupNameClick.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.ChangeGroupNameClickListener;

public class DakaGroupInfoChangeGroupNameClickHandler extends org.aspectj.runtime.internal.AroundClosure
{
    public DakaGroupInfoChangeGroupNameClickHandler(Object[] params)
    {
        super(params);
    }
    
    /**
     * state must hold listener, View, then JoinPoint in that order or the casts throw.
     */
    @Override
    public Object run(Object[] params)
    {
        // Only the state array from the constructor is read; run's params are ignored and null is
        // returned.
        Object[] t = state;
        ChangeGroupNameClickListener.handleChangeGroupNameClick((ChangeGroupNameClickListener)(t[0]),
            (View)(t[1]),
            (org.aspectj.lang.JoinPoint)(t[2]));
        return null;
    }
    
}

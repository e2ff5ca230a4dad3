/*
 * AspectJ AroundClosure whose run forwards its stored listener, View and JoinPoint to
 * SubmitClickListener.onClickBody.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.SubmitClickListener;

public class EditGroupInfoSubmitClickHandler extends org.aspectj.runtime.internal.AroundClosure
{
    public EditGroupInfoSubmitClickHandler(Object[] params)
    {
        super(params);
    }
    
    /**
     * state must hold listener, View, then JoinPoint in that order or the casts throw.
     */
    @Override
    public Object run(Object[] params)
    {
        // Only the constructor's state is read; run's params are ignored and null is returned.
        Object[] t = state;
        SubmitClickListener.onClickBody((SubmitClickListener)(t[0]),
            (View)(t[1]),
            (org.aspectj.lang.JoinPoint)(t[2]));
        return null;
    }
    
}

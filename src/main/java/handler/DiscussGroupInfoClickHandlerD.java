/*
 * Runs as an AspectJ around-closure: run ignores its argument, casts state slots 0, 1 and 2 to
 * CheckMembersClickListener, View and JoinPoint, passes them to
 * CheckMembersClickListener.openMemberList and returns null.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.DiscussGroupInfoActivity.CheckMembersClickListener;

public class DiscussGroupInfoClickHandlerD extends org.aspectj.runtime.internal.AroundClosure
{
    public DiscussGroupInfoClickHandlerD(Object[] params)
    {
        super(params);
    }
    
    @Override
    public Object run(Object[] params)
    {
        Object[] t = state;
        CheckMembersClickListener.openMemberList((CheckMembersClickListener)(t[0]),
            (View)(t[1]),
            (org.aspectj.lang.JoinPoint)(t[2]));
        return null;
    }
    
}

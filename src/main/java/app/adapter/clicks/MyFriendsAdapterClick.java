/*
 * An AroundClosure whose run method hands its constructor's state array to
 * FriendClickListener.showUnfriendDialog and returns null.
 */
package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.MyFriendsAdapter.FriendClickListener;

public class MyFriendsAdapterClick extends org.aspectj.runtime.internal.AroundClosure {
    public MyFriendsAdapterClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // state[0..2] are cast to listener, View and JoinPoint; any mismatched element throws
        // ClassCastException.
        FriendClickListener.showUnfriendDialog((FriendClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

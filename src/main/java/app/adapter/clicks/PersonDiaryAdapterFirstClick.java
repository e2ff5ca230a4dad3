/*
 * An AroundClosure whose run method passes the state array given at construction to
 * DiaryClickListener.onDiaryClick and returns null.
 */
package app.adapter.clicks;

import android.view.View;

import com.sy.westudy.user.adapters.PersonDiaryAdapter.DiaryClickListener;

public class PersonDiaryAdapterFirstClick extends org.aspectj.runtime.internal.AroundClosure {
    public PersonDiaryAdapterFirstClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // state[0], state[1] and state[2] are cast to listener, View and JoinPoint; a wrong type
        // throws ClassCastException.
        DiaryClickListener.onDiaryClick((DiaryClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}

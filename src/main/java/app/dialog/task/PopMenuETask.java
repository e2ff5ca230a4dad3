/*
 * AspectJ around-closure that passes its saved state to the static PopMenu.f_2.e.b and returns
 * null.
 */
package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.PopMenu;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class PopMenuETask extends AroundClosure {

    public PopMenuETask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) {
        // The state is the constructor's array. The slot order is target, View, JoinPoint, and a
        // wrong type throws ClassCastException.
        Object[] objs = this.state;

        PopMenu.f_2.e.b((PopMenu.f_2.e) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

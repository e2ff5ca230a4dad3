/*
 * AspectJ around-closure that passes its saved state to the static CustomDialog.f_2.f.b and
 * returns null.
 */
package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class CustomDialogFTask extends AroundClosure {

    public CustomDialogFTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) {
        // The state is the constructor's array. The slot order is target, View, JoinPoint, and a
        // wrong type throws ClassCastException.
        Object[] objs = this.state;

        CustomDialog.f_2.f.b((CustomDialog.f_2.f) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

/*
 * AspectJ around-closure that passes its saved state to the static BottomDialog.d_2.k.b and
 * returns null.
 */
package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class BottomDialogKTask extends AroundClosure {

    public BottomDialogKTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) {
        // The state is the constructor's array. The slot order is target, View, JoinPoint, and a
        // wrong type throws ClassCastException.
        Object[] objs = this.state;

        BottomDialog.d_2.k.b((BottomDialog.d_2.k) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

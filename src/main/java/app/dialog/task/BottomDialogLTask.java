/*
 * AspectJ around-closure that passes its saved state to the static BottomDialog.d_2.l.b and
 * returns null.
 */
package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class BottomDialogLTask extends AroundClosure {

    public BottomDialogLTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) {
        // The state is the constructor's array. The slot order is target, View, JoinPoint, and a
        // wrong type throws ClassCastException.
        Object[] objs = this.state;

        BottomDialog.d_2.l.b((BottomDialog.d_2.l) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

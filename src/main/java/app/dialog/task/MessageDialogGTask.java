/*
 * AspectJ around-closure that passes its saved state to the static MessageDialog.d_2.g.b and
 * returns null.
 */
package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.MessageDialog;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class MessageDialogGTask extends AroundClosure {

    public MessageDialogGTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) {
        // The state is the constructor's array. The slot order is target, View, JoinPoint, and a
        // wrong type throws ClassCastException.
        Object[] objs = this.state;

        MessageDialog.d_2.g.b((MessageDialog.d_2.g) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

/*
 * AspectJ around-closure that, when run, hands its three saved state objects to the static method
 * GuideDialog.b.b and returns null.
 */
package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.GuideDialog;

import java.io.FileNotFoundException;

import org.json.JSONException;

import org.aspectj.runtime.internal.AroundClosure;
import errors.TaskException;
import org.aspectj.lang.JoinPoint;

public class GuideDialogTask extends AroundClosure {

    public GuideDialogTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) throws FileNotFoundException, JSONException, TaskException {
        // The state is the array given to the constructor, and the run argument goes unused. Slots
        // 0, 1 and 2 must hold the target, View and JoinPoint, or the casts throw.
        Object[] objs = this.state;

        GuideDialog.b.b((GuideDialog.b) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

import task.StatefulTask;
import weave.JoinPoint;

public class CustomDialogFTask extends StatefulTask {

    public CustomDialogFTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) {
        Object[] objs = this.state;

        // state must hold an f_2.f, a View and a JoinPoint, in that order.
        CustomDialog.f_2.f.b((CustomDialog.f_2.f) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

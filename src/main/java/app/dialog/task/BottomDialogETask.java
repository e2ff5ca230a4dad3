package app.dialog.task;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;

import java.io.FileNotFoundException;

import org.json.JSONException;

import task.StatefulTask;
import errors.TaskException;
import weave.JoinPoint;

public class BottomDialogETask extends StatefulTask {

    public BottomDialogETask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] inter) throws FileNotFoundException, JSONException, TaskException {
        Object[] objs = this.state;

        // state must hold, in order, a d_2.e, a View and a JoinPoint.
        BottomDialog.d_2.e.b((BottomDialog.d_2.e) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}

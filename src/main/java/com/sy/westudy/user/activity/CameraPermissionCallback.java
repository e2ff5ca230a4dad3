/*
 * Handles the result of the camera-permission request made from FaceRecognitionAlertActivity. When
 * permission is granted, it opens FaceRecognitionActivity through that activity's result launcher;
 * when it is denied, it does nothing. The boxed invoke unboxes the Boolean and passes it to the
 * primitive one.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CameraPermissionCallback extends Lambda implements Function1 {
    public final FaceRecognitionAlertActivity activity;

    @Override
    public Object invoke(Object granted) {
        this.invoke(((Boolean) granted).booleanValue());

        return Unit.INSTANCE;
    }

    public final void invoke(boolean granted) {
            if (granted) {
                Intent intent = new Intent(this.activity, FaceRecognitionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                FaceRecognitionAlertActivity.getResultLauncher(this.activity).launch(intent);
            }

    }

    public CameraPermissionCallback(FaceRecognitionAlertActivity activity) {
        // An arity of 1 matches Function1's single Boolean argument.
        super(1);
        this.activity = activity;
    }
}

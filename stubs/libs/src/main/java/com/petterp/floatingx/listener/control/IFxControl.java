// Stand-in for FloatingX (not served on Maven Central): controls one floating view.
package com.petterp.floatingx.listener.control;

import android.view.View;

public interface IFxControl {
    void show();

    void hide();

    void cancel();

    boolean isShow();

    View getView();

    void updateView(View view);
}

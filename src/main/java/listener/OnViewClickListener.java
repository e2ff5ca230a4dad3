/*
 * onClick forwards every click to the subclass's onViewClick with the same view, without
 * filtering.
 */
package listener;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in {@link #onViewClick(View)}.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}

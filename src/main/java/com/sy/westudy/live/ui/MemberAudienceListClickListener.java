/*
 * Opens an AudiencesListDialog filled with the adapter's audience list when the audience-count
 * cell is clicked. onClick builds a JoinPoint from the static part prepared when the class loads.
 * It packs the listener, view and join point into a MemberAudienceListClickClosure, links that
 * closure to the join point and hands it to AspectManager's adapter_invoke_listener advice. The
 * dialog code in onClickAroundBody runs only when that advice proceeds into the closure. Any
 * throwable from this chain is rethrown unchanged.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.widgets.AudiencesListDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler for the audience-count cell. It opens the full audience list.
 */
class MemberAudienceListClickListener implements View.OnClickListener {
    /**
     * Shared by every instance. It stays null until the static initializer runs preClinit, which
     * happens before any onClick can use it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    public final MemberViewAdapter adapter;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MemberViewAdapter.java", MemberAudienceListClickListener.class);
        // The signature describes a public onClick(View v) returning void, declared on the type
        // named in the third argument. The join point reports this description, not the listener's
        // own class name.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.live.ui.MemberViewAdapter$3",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                160);
    }

    public MemberAudienceListClickListener(MemberViewAdapter adapter) {
        this.adapter = adapter;
    }

    public static final void onClickAroundBody(MemberAudienceListClickListener listener, View view, JoinPoint joinPoint) {
        AudiencesListDialog dialog = new AudiencesListDialog();
        // Passes the adapter's own audience list, read at click time rather than at bind time.
        dialog.setAudiences(listener.adapter.mAudiences);
        // The adapter's context must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity)listener.adapter.context).getSupportFragmentManager(), "AudienceList");
    }

    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array order must match the indices MemberAudienceListClickClosure.run reads:
            // listener at 0, view at 1, join point at 2.
            AspectManager.aspectOf().adapter_invoke_listener(new MemberAudienceListClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, without wrapping it. The return type exists only so
     * callers can write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

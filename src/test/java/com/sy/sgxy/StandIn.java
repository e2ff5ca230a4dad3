/*
 * Shared helpers for the Robolectric tests. They keep one StandInBackend per JVM, started lazily,
 * and reset the app's process-wide singletons between tests. They also run the main looper, wait
 * on conditions, replay gestures and gallery-picker results, and list what a screen shows. idle
 * and waitFor are the pair the other helpers build on: a test polls a condition while work posted
 * from other threads runs on the main looper.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.standin.StandInBackend;

import java.util.ArrayList;
import java.util.List;

/** Test support: the stand-in backend on a free localhost port, and what a screen shows. */
public final class StandIn {
    /**
     * Shared by every test in the JVM and guarded by the synchronized backend(), so the backend's
     * State persists from test to test.
     */
    private static StandInBackend backend;

    static {
        // Retrofit hands replies to the main looper only on Android, which it knows by this name;
        // on the host JVM it would call the app's callbacks on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private StandIn() {
    }

    /**
     * Creates the app's socket service and has Robolectric hand its binder to screens that bind it
     * (Robolectric hands a bound service's binder over only when told which one).
     */
    public static com.sy.westudy.live.service.GlobalSocketService bindSocketService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // No controller is kept, so nothing here destroys this service later.
        com.sy.westudy.live.service.GlobalSocketService s = org.robolectric.Robolectric
                .buildService(com.sy.westudy.live.service.GlobalSocketService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.sy.westudy.live.service.GlobalSocketService.class),
                s.onBind(new android.content.Intent()));
        return s;
    }

    /** Starts the stand-in backend once and points the app's URL settings at it. */
    public static synchronized StandInBackend backend() {
        if (backend == null) {
            try {
                // Port 0 makes the OS pick the port. If start fails, backend stays null and the
                // next call tries again; the IOException is rewrapped so callers need not declare
                // it.
                backend = new StandInBackend().start(0).applySystemProperties();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /**
     * What a new process would have: the app keeps its preferences in a process-wide singleton, which
     * outlives one test's Application under Robolectric; point it at this test's Application.
     */
    public static void newProcess() {
        // Clearing the instance forces initInstance to build a new one on this test's Application
        // instead of keeping the previous test's.
        com.sy.westudy.utils.SharedPreUtil.instance = null;
        com.sy.westudy.utils.SharedPreUtil.initInstance(org.robolectric.RuntimeEnvironment.getApplication());
        backend();
    }

    /** What a login leaves in the app's preferences (token, uid, terms accepted), for the user. */
    public static backend.standin.State.User loggedIn(backend.standin.State.User u) {
        // Writes straight into the "userInfo" preferences file and returns the same user, so the
        // call can wrap user creation.
        org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE).edit()
                .putString("token", "bearer " + backend().state().issueToken(u.id))
                .putLong("pOCXx_uid", u.id)
                .putBoolean("show_terms", true)
                .commit();
        return u;
    }

    /** Runs the main looper's due work. */
    public static void idle() {
        // Runs only tasks already due at the looper's current time; the clock does not move.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits (up to 15 s) for a condition, running the main looper's due work meanwhile. */
    public static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // The condition is tested before each sleep: 750 rounds of 20 ms give about 15 s. On
        // timeout it returns without failing, so callers must assert the condition themselves.
        for (int i = 0; i < 750 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits until the app's HTTP client has no call queued or running, so that no reply lands in a later test. */
    public static void repliesIn() throws InterruptedException {
        okhttp3.Dispatcher calls = app.util.ApiClient.getInstance().httpClient.dispatcher();
        // Counts both running and queued calls on ApiClient's dispatcher; the final idle runs the
        // callbacks those last replies posted.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle();
    }

    /**
     * A finger on the view's top pulls down by most of the screen and lets go, as a pull to refresh does; the
     * touches go in at the window's root, as a finger's do. Then the refresh's animation runs to its end.
     */
    public static void pullDown(View v) {
        android.graphics.Rect at = new android.graphics.Rect();
        v.getGlobalVisibleRect(at);
        float x = at.centerX();
        // Starts 2 px below the view's visible top at its horizontal centre.
        float y = at.top + 2;
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 16 ms apart, each 40 px lower, end at y+800; the UP comes at t+336 ms at
        // that same point.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16L,
                    android.view.MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 21 * 16L,
                android.view.MotionEvent.ACTION_UP, x, y + 800, 0));
        List<View> animated = new ArrayList<>();
        // Views with an animation are collected before the clock moves, while their animations are
        // still attached.
        animated(root, animated);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Robolectric runs view animations without drawing, and only a drawn frame tells a view that its
        // animation ended (SwipeRefreshLayout's spinner calls the refresh listener then): tell them here
        try {
            // onAnimationEnd is protected on View, hence the reflection.
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (View a : animated) {
                end.invoke(a);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    private static void animated(View v, List<View> out) {
        // Depth-first, so parents are listed before their children.
        if (v.getAnimation() != null) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                animated(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Taps what opens the gallery picker. The picker keeps the time of its last open, from an earlier test too, and
     * refuses an open within 600 ms of it.
     */
    public static void openPicker(View button) throws ReflectiveOperationException {
        java.lang.reflect.Field lastOpen = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        // Cleared before the tap so the 600 ms refusal cannot block this open, and cleared again
        // afterwards so the next open, in this test or a later one, is not blocked by this one.
        lastOpen.setLong(null, 0L);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        button.performClick();
        idle();
        lastOpen.setLong(null, 0L);
    }

    /** What the gallery picker hands back when the user picks the file (and any other items given). */
    public static void pick(java.io.File image, com.luck.picture.lib.entity.LocalMedia... more) {
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(image.getAbsolutePath());
        media.setRealPath(image.getAbsolutePath());
        // The MIME type is always image/jpeg, whatever the file holds.
        media.setMimeType("image/jpeg");
        ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        picked.addAll(java.util.Arrays.asList(more));
        // The list goes straight to the result listener held in the picker's selector config, as
        // the picker would hand it back; idle then runs what the screen posts in response.
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                .onResult(picked);
        idle();
    }

    /** The texts shown by a view tree, in order (TextViews and Buttons). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped along with its whole subtree, so texts lists only what
        // can be seen.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons count here because Button extends TextView; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The dialog fragments a screen shows, by tag. */
    public static List<DialogFragment> dialogs(FragmentActivity activity) {
        List<DialogFragment> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments with no Dialog yet, or whose Dialog is not showing, are left out; the rest
            // keep the fragment manager's order.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                out.add((DialogFragment) f);
            }
        }
        return out;
    }

    /** A printable account of a screen: its texts, then each dialog's texts. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        // The decor view is the window's root, so the list covers everything on the screen,
        // including its toolbar.
        sb.append("  screen: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        if (activity instanceof FragmentActivity) {
            for (DialogFragment d : dialogs((FragmentActivity) activity)) {
                Dialog dialog = d.getDialog();
                sb.append("  dialog ").append(d.getTag()).append(": ")
                        .append(texts(dialog.getWindow().getDecorView())).append('\n');
            }
        }
        return sb.toString();
    }
}

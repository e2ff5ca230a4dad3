/*
 * Walks the app by touch from its launcher screen, through the terms dialog and phone login, to
 * each of the four main tabs, and checks every window of each screen after each step. touch finds
 * the view a finger at the middle of a control would reach, and sends a down and an up event
 * there. check goes through the view tree of each window the activity owns. Both add to one
 * ordered set of faults, which is asserted empty only at the end, so a single run reports every
 * fault instead of stopping at the first one.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.activities.PhoneNumberLoginActivitySgxy;

import backend.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360 by 740 dp, from the launcher by touch: the terms, the phone login, then the four tabs of the main
 * screen. Every control and text each screen shows has a size, lies on the screen (or in a list that scrolls), and a
 * finger on it reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /**
     * Keeps faults in the order they were found; the same message found twice, as when one screen
     * is checked twice, is kept once.
     */
    private final Set<String> faults = new LinkedHashSet<>();

    @Test
    public void fromTheStartEveryControlShowsAndTakesATouch() throws Exception {
        StandIn.newProcess();
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
        State state = StandIn.backend().state();
        // The number is 139 followed by eight digits: an id of 5 gives 13920000005, and the
        // 20_000_000 offset keeps eight digits while the id is below 80,000,000.
        State.User me = state.createUser("139" + (20_000_000 + state.nextId("walk-phones")), null);
        me.age = 20;
        StandIn.bindSocketService();

        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StandIn.idle();
        check(page);
        // Takes the first dialog shown over the page and its agree button.
        touch(page, StandIn.dialogs(page).get(0).getDialog().findViewById(R.id.agree));
        check(page);
        touch(page, page.findViewById(R.id.phone_login));

        PhoneNumberLoginActivitySgxy login = next(page, PhoneNumberLoginActivitySgxy.class);
        check(login);
        // The box that takes the touch is the view with id checkbox inside the view with id
        // checkBox.
        touch(login, login.findViewById(R.id.checkBox).findViewById(R.id.checkbox));
        ((TextView) login.findViewById(R.id.phone_edit)).setText(me.phone);
        touch(login, login.findViewById(R.id.send_invite_code));
        StandIn.repliesIn();
        // the tip "sent" leaves after 1.5 s, timed from the end of its entry animation, an end that only a drawn
        // frame tells and Robolectric draws none: the time is up
        WaitDialog.dismiss(login);
        // Moves the main looper's clock on, so the dismissal and any work it posted run before the
        // code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) login.findViewById(R.id.invite_code_edit)).setText(state.lastSmsCode(me.phone));
        touch(login, login.findViewById(R.id.login_btn));
        // The next activity starts only after the login reply, so this waits for its intent; peek
        // leaves the intent in place for next to take.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = next(login, MainActivity.class);
        StandIn.repliesIn();
        for (int i = 0; i < 4; i++) {
            // The first child of the bar holds the tab items in order, so item i is tab i, and the
            // pager must then show page i.
            touch(main, ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(i));
            StandIn.repliesIn();
            assertEquals(i, main.viewPager.getCurrentItem());
            check(main);
        }
        // Comparing the joined text with the empty string makes a failure print every fault, one
        // per line.
        assertEquals("", String.join("\n", faults));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The shadow only records the started intent; this removes it, checks its target class,
        // then builds and sets up that activity itself.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        StandIn.idle();
        return a;
    }

    /**
     * A finger put down on the middle of the view and lifted, sent in at its window's root as a finger's is. Where no
     * finger reaches it, that is a fault, and the walk goes on by a click.
     */
    private void touch(Activity screen, View v) {
        // Lets posted layout and animation work run first, so the view's rectangle is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect at = new Rect();
        // The global visible rectangle is in the root's coordinates, which are the same ones the
        // hit test and the dispatched events use.
        View taker = v.getGlobalVisibleRect(at) ? taker(v.getRootView(), at.centerX(), at.centerY()) : null;
        // A touch counts as reaching v when the taker is v, a child of v, or a parent of v that
        // handles the touch for it, such as a clickable row holding a text.
        if (taker == null || !inside(taker, v) && !inside(v, taker)) {
            faults.add(screen.getClass().getSimpleName() + ": a touch does not reach " + name(v)
                    + (taker == null ? "" : ", covered by " + name(taker)));
            v.performClick();
        } else {
            long t = SystemClock.uptimeMillis();
            View root = v.getRootView();
            // Both events share the down time t, and the up comes 50 ms later, as a tap's would.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        }
        StandIn.idle();
    }

    /** The view that a finger at x, y reaches: the topmost one there that takes touches. */
    private static View taker(View v, int x, int y) {
        Rect r = new Rect();
        // A view that is not visible, or whose visible part misses the point, takes nothing, and
        // neither do its children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Goes from the last child to the first, because later children are drawn on top.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View t = taker(((ViewGroup) v).getChildAt(i), x, y);
                if (t != null) {
                    return t;
                }
            }
        }
        // The group itself takes the touch only when none of its children does.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean inside(View v, View outer) {
        // Walks up from v until it meets outer or reaches a parent that is not a View, such as the
        // window root's own parent.
        for (ViewParent p = v.getParent(); v != outer && p instanceof View; p = p.getParent()) {
            v = (View) p;
        }
        return v == outer;
    }

    /** Every window of the screen: each control and text shown has a size and lies on the screen. */
    private void check(Activity screen) {
        // Runs what is posted in the next half second, so views have been laid out and shown
        // before they are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.os.IBinder token = screen.getWindow().getAttributes().token;
        for (View root : windows()) {
            android.os.IBinder owner = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token;
            // Keeps the activity's own window and any window attached to its decor view's token,
            // such as a dialog, but only if it is shown.
            if ((owner == token || owner == screen.getWindow().getDecorView().getWindowToken()) && root.isShown()) {
                check(screen.getClass().getSimpleName(), root, root.getResources().getDisplayMetrics().widthPixels,
                        root.getResources().getDisplayMetrics().heightPixels);
            }
        }
    }

    private void check(String screen, View v, int width, int height) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A view of zero size is reported only as 0 px, never also as off the screen.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(screen + ": " + name(v) + " is 0 px");
            } else if (!scrolls(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width
                    || at[1] + v.getHeight() > height)) {
                faults.add(screen + ": " + name(v) + " is off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(screen, ((ViewGroup) v).getChildAt(i), width, height);
            }
        }
    }

    /** Whether the view is in a list or pane that scrolls, where a view off the screen is scrolled to. */
    private static boolean scrolls(View v) {
        // Checks every ancestor, not only the parent, so a view nested deep inside a list still
        // counts.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        // Builds a name such as Button/login_btn 'Log in': class, then id entry name, then text.
        String id = v.getId() == View.NO_ID ? "" : "/" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // Reads the view list kept by the window manager's singleton and copies it, so windows
            // added or removed later do not change the list being iterated.
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            // Any failure of the reflective read fails the test.
            throw new IllegalStateException(e);
        }
    }
}

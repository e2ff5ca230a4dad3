/*
 * Drops repeat clicks. Every advice entry point funnels into aroundClick, which looks up the
 * view's last accepted click time in one shared weak map. It then either returns without running
 * the body or calls proceed(), which runs the listener's closure. A single instance serves every
 * listener, so all screens share the map, and access to it is serialized on the map itself. Times
 * come from SystemClock.elapsedRealtime, so they keep counting through deep sleep and do not jump
 * when the wall clock is changed.
 */
package aspect;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect. Every woven onClick(View) hands its body to it as a closure; the body runs
 * through joinPoint.proceed() unless the same view was clicked less than MIN_CLICK_INTERVAL ms
 * before, in which case the second click is dropped.
 */
public class AspectManager {

    // A second click on the same view within this time (ms) is ignored.
    public static final long MIN_CLICK_INTERVAL = 500L;

    /**
     * The single instance is created eagerly and returned by both accessors; aspectOf is the name
     * the AspectJ runtime looks up to get a singleton aspect.
     */
    private static final AspectManager INSTANCE = new AspectManager();

    // Last accepted click time per view; weak keys so closed screens' views are not held.
    private final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    public static AspectManager aspectOf() {
        return INSTANCE;
    }

    public static AspectManager getInstance() {
        return INSTANCE;
    }

    // Around advice on onClick(View): lets the click reach its body unless it repeats too soon.
    public void aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        // Only a View in the first argument is checked. With no arguments, or another type in that
        // slot, the click is never filtered and always proceeds.
        View view = args != null && args.length > 0 && args[0] instanceof View ? (View) args[0] : null;
        if (view != null) {
            long now = SystemClock.elapsedRealtime();
            synchronized (lastClickTimes) {
                Long last = lastClickTimes.get(view);
                // For example, if a click was accepted at 1000 ms, a click at 1300 gives 300 < 500
                // and is dropped, while one at 1500 gives exactly 500 and passes. A dropped click
                // leaves the stored time alone, so the window counts from the last accepted click.
                if (last != null && now - last < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTimes.put(view, now);
            }
        }
        joinPoint.proceed();
    }

    // The other names the woven listeners call the same advice by.

    public void aroundOnClick(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void execute(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void dispatch(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void invoke(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void around(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void onClickAround(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void onClick(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void adapter_invoke_listener(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void aroundViewClick(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void aroundExecution(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void onTextChildClick(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void clickEvent(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }
}

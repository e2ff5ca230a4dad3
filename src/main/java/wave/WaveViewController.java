/*
 * Owns two animators on one WaveView: a looping wave shift built by prepare and driven by start
 * and pause, and a one-shot water level animation. Both set view properties by name. cancel stops
 * both, while reset only writes zero to the view, so a running animator must be cancelled first.
 */
package wave;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Drives a WaveView for the focus timer: the waves keep moving sideways while running, and the
 * water level follows the share of time already studied (0..1).
 */
public class WaveViewController {
    private final WaveView waveView;
    private ObjectAnimator shiftAnimator;
    private ObjectAnimator levelAnimator;

    public WaveViewController(WaveView waveView) {
        this.waveView = waveView;
    }

    public void initWave() {
        waveView.setShowWave(true);
    }

    public void prepare() {
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
        }
        // Cancelling first keeps two loops from writing waveShiftRatio at once; the linear 0 to 1
        // loop each 1000 ms wraps with no speed change.
        shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        waveView.setShowWave(true);
        if (shiftAnimator == null) {
            prepare();
        }
        // A paused loop resumes from its current phase, a cancelled or never-run one starts again,
        // a running one is left alone.
        if (shiftAnimator.isPaused()) {
            shiftAnimator.resume();
        } else if (!shiftAnimator.isStarted()) {
            shiftAnimator.start();
        }
    }

    public void pause() {
        if (shiftAnimator != null) {
            shiftAnimator.pause();
        }
    }

    public void cancel() {
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
        }
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
    }

    public void reset() {
        waveView.setWaterLevelRatio(0f);
        waveView.setWaveShiftRatio(0f);
    }

    public void setLevel(float level) {
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        waveView.setWaterLevelRatio(level);
    }

    /** Moves the water level smoothly from where it is to the new level. */
    public void updateLevel(float level) {
        Animator running = levelAnimator;
        if (running != null) {
            running.cancel();
        }
        // Starting from the current ratio lets a new target interrupt smoothly: at 0.3 with target
        // 0.5 the level moves from 0.3 to 0.5 over 500 ms.
        levelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", waveView.getWaterLevelRatio(), level);
        levelAnimator.setDuration(500);
        levelAnimator.start();
    }
}

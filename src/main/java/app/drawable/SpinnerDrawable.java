/*
 * Draws a busy indicator made of twelve capsule spokes around the centre, each at a different
 * alpha, and turns the whole set in 30-degree jumps. A repeating linear ValueAnimator feeds
 * onAnimationUpdate, which snaps the value to a multiple of 30 and invalidates. draw then rotates
 * by that amount. start attaches this drawable as the listener and stop detaches it.
 */
package app.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

//等待图标
public class SpinnerDrawable extends TintedDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
	public int cachedWidth = 0;
	public int cachedHeight = 0;
	public ValueAnimator animator;
	public int rotation = 0;
	public Path spokePath = new Path();

	public SpinnerDrawable() {
		animator = ValueAnimator.ofInt(30, 3600);
		animator.setDuration(10000);
		animator.setInterpolator(null);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		Rect bounds = getBounds();
		int width = bounds.width();
		int height = bounds.height();
		// Spoke thickness is width/22 but at least 1, so width 44 gives 2.
		float stroke = Math.max(1, width / 22.0f);
		if (cachedWidth != width || cachedHeight != height) {
			spokePath.reset();
			// Each spoke is a capsule lying between 5·stroke and stroke inside the right edge,
			// centred vertically.
			spokePath.addCircle(width - stroke, height / 2.0f, stroke, Path.Direction.CW);
			spokePath.addRect(width - 5 * stroke, height / 2.0f - stroke, width - stroke, height / 2.0f + stroke, Path.Direction.CW);
			spokePath.addCircle(width - 5 * stroke, height / 2.0f, stroke, Path.Direction.CW);

			cachedWidth = width;
			cachedHeight = height;
		}

		canvas.save();
		canvas.rotate(rotation, width / 2.0f, height / 2.0f);
		for (int i = 0; i < 12; i++) {
			// Alpha starts at 85 and climbs by 17 per spoke. Each rotate happens before drawing,
			// so the first spoke sits at rotation+30.
			paint.setAlpha(((i + 5) * 17));
			canvas.rotate(30, width / 2.0f, height / 2.0f);
			canvas.drawPath(spokePath, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Integer division floors to 30-degree steps: 95 becomes 90.
		rotation = (int) animation.getAnimatedValue() / 30 * 30;
		invalidateSelf();
	}

	@Override
	public void start() {
		if (!animator.isRunning()) {
			animator.addUpdateListener(this);
			animator.start();
		}
	}

	@Override
	public void stop() {
		if (animator.isRunning()) {
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
	}
}

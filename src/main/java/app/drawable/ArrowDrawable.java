/*
 * Fills a downward-pointing arrow that spans the drawable's bounds. The path is rebuilt only when
 * the size changes, and it is painted with the inherited tinted paint.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

//向下的箭头图标
public class ArrowDrawable extends TintedDrawable {
	/**
	 * Size the cached path was built for. A mismatch in draw triggers a rebuild.
	 */
	public int cachedWidth = 0;
	public int cachedHeight = 0;
	public Path path = new Path();

	@Override
	public void draw(@NonNull Canvas canvas) {
		Rect bounds = getBounds();
		int width = bounds.width();
		int height = bounds.height();
		if (cachedWidth != width || cachedHeight != height) {
			// Shaft width scales with the bounds: width 225 gives 30, and width 90 gives 12.
			int w = 30 * width / 225;

			path.reset();
			//√2/2，45°斜边
			float wh = w * 0.70710677f;
			// Shaft-end offset equals w·√2, about 42.4 when w is 30.
			float bh = w / 0.70710677f;
			path.moveTo(width / 2.0f, height);
			path.lineTo(0, height / 2.0f);
			path.lineTo(wh, height / 2.0f - wh);
			path.lineTo(width / 2.0f - w / 2.0f, height - bh - w / 2.0f);
			path.lineTo(width / 2.0f - w / 2.0f, 0);
			path.lineTo(width / 2.0f + w / 2.0f, 0);
			path.lineTo(width / 2.0f + w / 2.0f, height - bh - w / 2.0f);
			path.lineTo(width - wh, height / 2.0f - wh);
			path.lineTo(width, height / 2.0f);
			path.close();

			this.cachedWidth = width;
			this.cachedHeight = height;
		}
		canvas.drawPath(path, paint);
	}
}

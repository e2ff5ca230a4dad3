/*
 * Base for the icon drawables. It holds one anti-aliased fill Paint, grey by default, which
 * subclasses draw with and which setColor, setAlpha and setColorFilter change in place.
 */
package app.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class TintedDrawable extends Drawable {
	public Paint paint;

	public TintedDrawable() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xffaaaaaa);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent whatever the paint colour.
		return PixelFormat.TRANSLUCENT;
	}
}

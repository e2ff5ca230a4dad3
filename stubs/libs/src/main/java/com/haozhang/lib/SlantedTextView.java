// Stand-in for SlantedTextView (not served on Maven Central): the corner label shown as a plain text view.
package com.haozhang.lib;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain text here; the library draws a slanted corner band.
 */
public class SlantedTextView extends AppCompatTextView {
    public SlantedTextView(Context context) {
        super(context);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for MPAndroidChart (not served on Maven Central): what a line chart offers to its fill formatter.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}

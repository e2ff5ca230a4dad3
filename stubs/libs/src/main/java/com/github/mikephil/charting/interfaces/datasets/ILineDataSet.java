// Stand-in for MPAndroidChart (not served on Maven Central): marker type for LineDataSets held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}

// Stand-in for MPAndroidChart (not served on Maven Central): marker type for BarDataSets held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}

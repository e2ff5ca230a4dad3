// Stand-in for MPAndroidChart (not served on Maven Central): marker type for PieDataSets held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}

// Stand-in for MPAndroidChart (not served on Maven Central): the legend; its entries are computed by the chart from the data it is given.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {
    private LegendEntry[] entries = new LegendEntry[0];

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setEntries(List<LegendEntry> list) {
        entries = list.toArray(new LegendEntry[0]);
    }
}

// Stand-in for MPAndroidChart (v3.1.0 API; the library is not served by the package registries here):
// only the members the app calls, and what the BarChart view needs to draw them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets a BarChart draws. */
public class BarData {
    private final List<BarDataSet> sets = new ArrayList<>();

    public void addDataSet(BarDataSet set) {
        sets.add(set);
    }

    public List<BarDataSet> getDataSets() {
        return sets;
    }
}

// Stand-in for MPAndroidChart (v3.1.0 API; the library is not served by the package registries here):
// only the members the app calls, and what the BarChart view needs to draw them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** The x axis: its line, its labels (from the value formatter) and grid lines, drawn below the bars. */
public class XAxis extends ComponentBase {
    public enum XAxisPosition { BOTTOM }

    private boolean drawAxisLine = true, drawLabels = true, drawGridLines = true;
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private ValueFormatter formatter;

    public void setDrawAxisLine(boolean b) { drawAxisLine = b; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean b) { drawLabels = b; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawGridLines(boolean b) { drawGridLines = b; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setPosition(XAxisPosition p) { position = p; }
    public XAxisPosition getPosition() { return position; }
    public void setValueFormatter(ValueFormatter f) { formatter = f; }
    public ValueFormatter getValueFormatter() { return formatter; }
}

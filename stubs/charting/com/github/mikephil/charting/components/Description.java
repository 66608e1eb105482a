// Stand-in for MPAndroidChart (v3.1.0 API; the library is not served by the package registries here):
// only the members the app calls, and what the BarChart view needs to draw them.
package com.github.mikephil.charting.components;

/** The chart's description text; the app only switches it off, so nothing is drawn for it. */
public class Description extends ComponentBase {
}

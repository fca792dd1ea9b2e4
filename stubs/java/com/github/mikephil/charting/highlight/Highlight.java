// Stand-in for MPAndroidChart's Highlight (the chart library is not served by any registry):
// the bar a tap selected, handed to the marker with that bar's entry.
package com.github.mikephil.charting.highlight;

/**
 * Empty; the library's Highlight holds x, y and the data set index.
 */
public class Highlight {
}

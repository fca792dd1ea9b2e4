// Stand-in for MPAndroidChart's Description (the chart library is not served by any registry).
// This chart draws no description text, so it only keeps whether it is enabled.
package com.github.mikephil.charting.components;

/**
 * Has no setText, unlike the library's Description.
 */
public class Description extends ComponentBase {
}

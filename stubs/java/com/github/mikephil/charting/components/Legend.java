// Stand-in for MPAndroidChart's Legend (the chart library is not served by any registry).
// This chart draws no legend, so it only keeps whether it is enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

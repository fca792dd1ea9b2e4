// Stand-in for the common part of MPAndroidChart's chart components (the chart library is not
// served by any registry): a component is drawn only while it is enabled.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

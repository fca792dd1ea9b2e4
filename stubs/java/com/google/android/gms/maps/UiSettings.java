// Stand-in for the Maps SDK's UiSettings (the served maps package needs Google Play services on
// the device). The plain map view has no zoom controls or toolbar, so it only keeps the values.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean mapToolbarEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}

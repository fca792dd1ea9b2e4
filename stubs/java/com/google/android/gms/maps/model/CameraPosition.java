// Stand-in for the Maps SDK's CameraPosition (the served maps package needs Google Play services
// on the device): the point the map is centred on and its zoom level.
package com.google.android.gms.maps.model;

/**
 * Holds no tilt or bearing and accepts a null target, which the Maps SDK's CameraPosition rejects.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

// Stand-in for the Maps SDK's LatLng (the served maps package needs Google Play services on the
// device): a latitude and a longitude in degrees.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Both values are stored as given, while the Maps SDK's LatLng clamps latitude to ±90 and
     * wraps longitude into -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

// Stand-in for the Maps SDK's Marker (the served maps package needs Google Play services on the
// device): a marker placed on the map.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private final String title;

    /**
     * In the Maps SDK markers come from GoogleMap.addMarker, not from building one out of options.
     */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}

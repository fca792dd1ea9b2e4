// Stand-in for the Maps SDK's GoogleMap (the served maps package needs Google Play services on
// the device, and the map itself is a renderer): keeps the markers, the camera position and the
// UI settings it is given, and asks its view to draw them again when they change.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private Runnable onChange;

    GoogleMap() {
    }

    /** Called on every change, so that the map's view is drawn again. */
    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    /** The markers added so far, in the order they were added. */
    public List<Marker> getMarkers() {
        // The SDK's GoogleMap has no such getter; this stub adds it so that its view can draw the
        // markers.
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        changed();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}

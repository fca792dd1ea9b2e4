// Stand-in for the Maps SDK's CameraUpdate (the served maps package needs Google Play services on
// the device): the camera position a move takes the map to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}

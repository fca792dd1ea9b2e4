// Stand-in for the Maps SDK's OnMapReadyCallback (the served maps package needs Google Play
// services on the device).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

/*
 * Shows one location on a Google map. onCreate reads the coordinates and title from the launching
 * intent's extras, puts the title in the action bar and requests the fragment's map
 * asynchronously. onMapReady then places a titled marker at that point and centers the camera
 * there. The action bar's up button only finishes the activity.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AgenciaMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    Activity activity;
    String title;
    private GoogleMap mMap;
    Double latitude;
    Double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agencia_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        // The extras must carry "lati" and "long" as decimal strings such as "13.5".
        // Double.valueOf throws on a non-numeric value, so the map is never requested, and a
        // missing bundle fails on the getString call.
        Bundle bundle = getIntent().getExtras();
        latitude = Double.valueOf(bundle.getString("lati"));
        longitude = Double.valueOf(bundle.getString("long"));
        title = bundle.getString("title");
        getSupportActionBar().setTitle(title);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs only after this asynchronous request completes, so latitude, longitude
        // and title are already set when it uses them.
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        LatLng ub = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(ub).title(title));
        // The camera jumps, without animation, to the marker's point at zoom level 16.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the given activity class and finishes this one, so the back button does not return
     * here.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(activity, c));
        finish();
    }
}

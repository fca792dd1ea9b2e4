// Stand-in for the Maps SDK's SupportMapFragment (the served maps package needs Google Play
// services on the device, and the map itself is a renderer): a Fragment, usable from a layout's
// <fragment> tag, whose view draws its map's markers plainly, as a dot and a title each, placed
// around the camera's target with the Web Mercator projection at the camera's zoom.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    /** Hands the map to the callback, from the main thread's queue as a ready map would. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MapView view = new MapView(inflater.getContext());
        map.setOnChange(new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.setOnChange(null);
    }

    /**
     * Handles no touch, so unlike the SDK's map it cannot be panned or zoomed by the user; only
     * moveCamera changes what it shows.
     */
    private class MapView extends View {

        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
            dotPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        /** x of a longitude on a world 256 dp wide at zoom 0, doubled at each zoom level. */
        private double worldX(double longitude, double worldSize) {
            return (longitude + 180) / 360 * worldSize;
        }

        private double worldY(double latitude, double worldSize) {
            double sin = Math.sin(Math.toRadians(latitude));
            return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            CameraPosition camera = map.getCameraPosition();
            double worldSize = 256 * density * Math.pow(2, camera.zoom);
            double centerX = worldX(camera.target.longitude, worldSize);
            double centerY = worldY(camera.target.latitude, worldSize);
            float radius = 6 * density;
            for (Marker marker : map.getMarkers()) {
                LatLng p = marker.getPosition();
                float x = (float) (getWidth() / 2.0 + worldX(p.longitude, worldSize) - centerX);
                float y = (float) (getHeight() / 2.0 + worldY(p.latitude, worldSize) - centerY);
                canvas.drawCircle(x, y, radius, dotPaint);
                // Every title is drawn above its dot at all times; the SDK's map shows a marker's
                // title only in its info window, after a tap or showInfoWindow().
                if (marker.getTitle() != null) {
                    canvas.drawText(marker.getTitle(), x, y - radius - 4 * density, textPaint);
                }
            }
        }
    }
}

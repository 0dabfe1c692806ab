/*
 * Shows a Google map with the user's location layer and marks points with their street address.
 * onCreate requests the map asynchronously and builds a Geocoder for the default locale. Once the
 * map is ready, a tap replaces all markers with one at the tapped point, and each location fix
 * adds a marker and zooms there. Both paths resolve the address in getAddress on a background
 * thread before adding the marker on the UI thread.
 */
package com.dorretro.application.activities;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.GoogleMapOptions;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.dorretro.application.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    public static final String TAG = "MapsActivity";
    private GoogleMap mMap;
    Geocoder geocoder;
    List<Address> addresses;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout has no fragment with this id, onMapReady is never called and no listeners
        // are set.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
    }
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;
        // The location layer needs a granted location permission; the location-change listener
        // below depends on it.
        googleMap.setMyLocationEnabled(true);
        // Right padding of 30 and bottom padding of 105 pixels move the map's controls inward.
        mMap.setPadding(0,0,30,105);
        GoogleMapOptions options = new GoogleMapOptions()
                .mapType(GoogleMap.MAP_TYPE_HYBRID)
                .compassEnabled(false)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(false);
        // The geocoder blocks on the network, so the address is looked up off the UI thread and
        // the marker is added back on it.
        mMap.setOnMapClickListener(latLng -> new Thread(() -> {
            String address = getAddress(latLng);
            runOnUiThread(() -> {
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(latLng).title(address));
            });
        }).start());
        // Once tiles finish loading, a bitmap snapshot is taken and only logged.
        mMap.setOnMapLoadedCallback(() -> mMap.snapshot(bitmap -> {
            Log.e(TAG, "onMapReady: "+bitmap.toString());
        }));
        // Markers added here are not cleared, so one more builds up with each fix until the next
        // tap clears the map. Each fix also zooms the camera to level 12 and registers the loaded
        // callback again.
        mMap.setOnMyLocationChangeListener(location -> {
            LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
            new Thread(() -> {
                String address = getAddress(latLng);
                runOnUiThread(() -> mMap.addMarker(new MarkerOptions().position(latLng).title(address)));
            }).start();
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            mMap.setOnMapLoadedCallback(() -> mMap.snapshot(bitmap -> Log.e(TAG, "onMapReady: "+bitmap.toString())));
        });
    }
    /**
     * Blocks on the Geocoder lookup, so it is called off the UI thread, and returns null when there
     * is no match or an IOException occurs, giving an untitled marker.
     */
    private String getAddress(LatLng latLng){
        String address = null;
        try {
            // At most one result is requested, and the addresses field is overwritten on each
            // call.
            addresses = geocoder.getFromLocation(latLng.latitude,latLng.longitude,1);
            if(addresses != null && addresses.size() > 0){
                address = addresses.get(0).getAddressLine(0);
                Log.e("Address>>",address);
            }
        } catch (IOException e) {
            Log.e(TAG, "onMapLoaded: "+e.getMessage());
        }
        return address;
    }
}

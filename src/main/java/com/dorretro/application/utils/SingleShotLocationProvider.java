/*
 * Hides LocationManager.requestSingleUpdate behind a one-method callback that receives coordinates
 * as floats. The anonymous listener turns the first Location into GPSCoordinates and forwards it,
 * and it does nothing on status or provider changes. No looper is passed, so delivery goes to the
 * calling thread's looper, which that thread must have.
 */
package com.dorretro.application.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Asks for one location fix, from the network provider when it is enabled, else from GPS. With
 * both off, or without location permission, the callback is never called.
 */
public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    public static class GPSCoordinates {
        public float latitude;
        public float longitude;

        /**
         * The cast to float keeps about seven significant digits: near 41 degrees the float
         * spacing is about 4e-6 degrees, under half a metre.
         */
        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = (float) latitude;
            this.longitude = (float) longitude;
        }
    }

    @SuppressLint("MissingPermission")
    public static void requestSingleUpdate(Context context, LocationCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network is checked first, so with both providers enabled GPS is never asked.
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            return;
        }
        try {
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // requestSingleUpdate calls this at most once, so the callback gets one fix
                    // per request.
                    callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, null);
        } catch (SecurityException e) {
            // EditPostActivity asks before its permission request has been answered
        }
    }
}

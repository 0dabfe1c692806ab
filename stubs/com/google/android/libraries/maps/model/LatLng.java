// Stand-in for the Maps SDK (v3 beta) LatLng.
package com.google.android.libraries.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // As the SDK's: latitude clamped to [-90, 90], longitude wrapped into [-180, 180)
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}

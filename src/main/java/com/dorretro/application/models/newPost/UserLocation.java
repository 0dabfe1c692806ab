/*
 * Latitude and longitude pair that Gson maps to the JSON keys "lat" and "long". @Expose lets the
 * fields take part when Gson serializes only exposed fields, and a missing key leaves the value at
 * 0.0.
 */
package com.dorretro.application.models.newPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLocation {
    @SerializedName("lat")
    @Expose
    private double latitude;
    @SerializedName("long")
    @Expose
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

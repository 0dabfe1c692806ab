// Stand-in for the Maps SDK (v3 beta) GoogleMap on a plain view: a flat projection around the camera
// target, taps reported as map clicks, markers shown as text labels; no tiles and no location source.
package com.google.android.libraries.maps;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final FrameLayout view;
    private final List<TextView> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom;
    private OnMapClickListener clickListener;

    @SuppressLint("ClickableViewAccessibility")
    GoogleMap(FrameLayout view) {
        this.view = view;
        // Every ACTION_UP counts as a click, even after a drag, and touch never pans or zooms,
        // unlike the SDK map.
        view.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                double d = degreesPerPixel();
                clickListener.onMapClick(new LatLng(target.latitude - (e.getY() - v.getHeight() / 2f) * d,
                        target.longitude + (e.getX() - v.getWidth() / 2f) * d));
            }
            return true;
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeMarkers());
    }

    private double degreesPerPixel() {
        return 360 / Math.pow(2, zoom) / Math.max(1, view.getWidth());
    }

    private void placeMarkers() {
        double d = degreesPerPixel();
        for (TextView marker : markers) {
            LatLng p = (LatLng) marker.getTag();
            marker.setTranslationX((float) (view.getWidth() / 2f + (p.longitude - target.longitude) / d));
            marker.setTranslationY((float) (view.getHeight() / 2f - (p.latitude - target.latitude) / d));
        }
    }

    /**
     * Does nothing; the SDK's map shows the my-location layer here and throws a SecurityException
     * without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void clear() {
        for (TextView marker : markers) {
            view.removeView(marker);
        }
        markers.clear();
    }

    /**
     * Returns nothing, while the SDK's addMarker returns the new Marker.
     */
    public void addMarker(MarkerOptions options) {
        TextView marker = new TextView(view.getContext());
        marker.setText(options.getTitle() == null ? "\u25CF" : "\u25CF " + options.getTitle());
        marker.setTag(options.getPosition());
        markers.add(marker);
        view.addView(marker);
        placeMarkers();
    }

    /**
     * Jumps at once; the SDK animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        placeMarkers();
    }
}

// Stand-in for the Maps SDK (v3 beta) SupportMapFragment: a plain view holding a GoogleMap stand-in.
package com.google.android.libraries.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFAAD3DF);
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        deliver();
    }

    /**
     * Accepts calls from any thread, unlike the SDK's getMapAsync, which must be called on the
     * main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        if (map != null) {
            for (OnMapReadyCallback callback : new ArrayList<>(pending)) {
                callback.onMapReady(map);
            }
            pending.clear();
        }
    }
}

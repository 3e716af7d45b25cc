package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's OnMapReadyCallback: receives the map from SupportMapFragment.getMapAsync.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

/*
 * Only the position is imitated; the SDK's MarkerOptions also sets title, icon, anchor and more.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's MarkerOptions: where a marker added with GoogleMap.addMarker stands.
 */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}

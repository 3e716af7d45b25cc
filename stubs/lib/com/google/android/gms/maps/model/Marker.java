/*
 * Only remove() is imitated; the SDK's Marker also has accessors for position, title, icon and
 * visibility.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's Marker: a marker drawn on a map, which remove() takes off again.
 */
public final class Marker {
    private final Runnable onRemove;

    public Marker(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}

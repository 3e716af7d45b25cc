/*
 * Only remove() is imitated; the SDK's Polygon also has setters for points, holes, colours and
 * width.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's Polygon: a polygon drawn on a map, which remove() takes off again.
 */
public final class Polygon {
    private final Runnable onRemove;

    public Polygon(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap: keeps the polygons, markers, camera, limits,
 * switches and listeners the app gives it, has its MapView draw them, and reports taps on that
 * view to the map-click listener as points inside the visible bounds.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final LatLngBounds WORLD = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.999999));
    private static final float MAX_ZOOM = 21f;

    final List<PolygonOptions> polygons = new ArrayList<>();
    final List<MarkerOptions> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapView view;
    /** What the camera shows; null until the camera was first moved. */
    private LatLngBounds visible;
    private float zoom;
    private float minZoom;
    private LatLngBounds targetLimit;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    boolean myLocationEnabled;
    String contentDescription;
    private OnMapClickListener mapClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap() {
    }

    public Polygon addPolygon(final PolygonOptions options) {
        polygons.add(options);
        changed();
        return new Polygon(new Runnable() {
            @Override
            public void run() {
                polygons.remove(options);
                changed();
            }
        });
    }

    public Marker addMarker(final MarkerOptions options) {
        markers.add(options);
        changed();
        return new Marker(new Runnable() {
            @Override
            public void run() {
                markers.remove(options);
                changed();
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        // The visible area becomes the bounds themselves, scaled only when below minZoom, not the
        // wider area the view's shape would show in the SDK; the pixel box only sets the zoom.
        show(update.bounds, zoomFor(update.bounds, update.width - 2 * update.padding, update.height - 2 * update.padding));
    }

    /** Moves at once: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(visibleBounds().getCenter(), zoom, 0f, 0f);
    }

    /** The camera's centre is kept inside bounds; if it lies outside now, the camera shows bounds. */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetLimit = bounds;
        if (bounds != null && (visible == null || !bounds.contains(visible.getCenter()))) {
            show(bounds, view == null ? zoom : zoomFor(bounds, view.getWidth(), view.getHeight()));
        }
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        if (visible != null && zoom < minZoom) {
            show(visible, zoom);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setContentDescription(String description) {
        contentDescription = description;
        changed();
    }

    /**
     * The map type and the traffic, indoor and buildings switches below are only stored: nothing
     * drawn changes with them, unlike the SDK map.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** Shows or hides the my-location button; there is no location source to draw a dot from. */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here, whereas the SDK throws SecurityException when
        // none is granted.
        myLocationEnabled = enabled;
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    void attach(MapView mapView) {
        view = mapView;
    }

    LatLngBounds visibleBounds() {
        return visible != null ? visible : WORLD;
    }

    void onTap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** The real map would move to the device's location when the listener returns false; there is none here. */
    void onMyLocationButton() {
        if (myLocationButtonClickListener != null) {
            myLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    /** Shows bounds at newZoom, zoomed in to minZoom around the same centre and shifted so the centre stays in the limit. */
    private void show(LatLngBounds bounds, float newZoom) {
        double halfLat = (bounds.northeast.latitude - bounds.southwest.latitude) / 2;
        double halfLng = (bounds.northeast.longitude - bounds.southwest.longitude) / 2;
        if (newZoom < minZoom) {
            double scale = Math.pow(2, newZoom - minZoom);
            halfLat *= scale;
            halfLng *= scale;
            newZoom = minZoom;
        }
        LatLng center = bounds.getCenter();
        double lat = center.latitude;
        double lng = center.longitude;
        if (targetLimit != null) {
            lat = Math.max(targetLimit.southwest.latitude, Math.min(targetLimit.northeast.latitude, lat));
            lng = Math.max(targetLimit.southwest.longitude, Math.min(targetLimit.northeast.longitude, lng));
        }
        visible = new LatLngBounds(new LatLng(lat - halfLat, lng - halfLng), new LatLng(lat + halfLat, lng + halfLng));
        zoom = newZoom;
        changed();
    }

    /** The zoom at which bounds just fit width x height pixels, the world being 256 pixels wide at zoom 0. */
    private static float zoomFor(LatLngBounds bounds, int width, int height) {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        // Latitude is treated as linear here, whereas the SDK's Mercator projection stretches it
        // away from the equator, so zooms for spans far from the equator differ.
        double z = Math.min(Math.log(width * 360.0 / (256 * lngSpan)), Math.log(height * 360.0 / (256 * latSpan))) / Math.log(2);
        if (Double.isNaN(z)) {
            return 0f;
        }
        return (float) Math.max(0, Math.min(MAX_ZOOM, z));
    }

    private void changed() {
        if (view != null) {
            view.update();
        }
    }

    /** Stand-in for GoogleMap.OnMapClickListener: told the point of a tap on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Stand-in for GoogleMap.OnMyLocationButtonClickListener: told of taps on the my-location button. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}

package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

/**
 * Stand-in for the Google Maps SDK's MapView, the view SupportMapFragment shows: a plain background
 * with the map's polygons and markers drawn by a linear projection of the visible bounds onto the
 * view, a my-location button when enabled, and taps (touch up or click) turned into map clicks.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final ImageView myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tapX = Float.NaN;
    private float tapY = Float.NaN;

    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1));
        float density = getResources().getDisplayMetrics().density;
        myLocationButton = new ImageView(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setBackgroundColor(Color.WHITE);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapView.this.map.onMyLocationButton();
            }
        });
        int size = (int) (40 * density);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.setMargins(0, (int) (8 * density), (int) (8 * density), 0);
        addView(myLocationButton, params);
        map.attach(this);
        update();
    }

    /** The point shown at (x, y) of this view: a linear projection onto the map's visible bounds. */
    public LatLng fromScreenLocation(float x, float y) {
        LatLngBounds b = map.visibleBounds();
        double fx = getWidth() > 0 ? x / getWidth() : 0.5;
        double fy = getHeight() > 0 ? y / getHeight() : 0.5;
        return new LatLng(b.northeast.latitude - fy * (b.northeast.latitude - b.southwest.latitude),
                b.southwest.longitude + fx * (b.northeast.longitude - b.southwest.longitude));
    }

    private PointF toScreenLocation(LatLng point) {
        LatLngBounds b = map.visibleBounds();
        return new PointF((float) ((point.longitude - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * getWidth()),
                (float) ((b.northeast.latitude - point.latitude) / (b.northeast.latitude - b.southwest.latitude) * getHeight()));
    }

    void update() {
        myLocationButton.setVisibility(map.myLocationEnabled ? VISIBLE : GONE);
        setContentDescription(map.contentDescription);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every lifted touch counts as a tap, even after a drag, and the map never pans or zooms
        // by gesture, unlike the SDK's map.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
            performClick();
        }
        return true;
    }

    /** A click without a touch (e.g. from accessibility) taps the middle of the view. */
    @Override
    public boolean performClick() {
        super.performClick();
        float x = Float.isNaN(tapX) ? getWidth() / 2f : tapX;
        float y = Float.isNaN(tapY) ? getHeight() / 2f : tapY;
        tapX = Float.NaN;
        tapY = Float.NaN;
        map.onTap(fromScreenLocation(x, y));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PolygonOptions polygon : map.polygons) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            addRing(path, polygon.getPoints());
            for (List<LatLng> hole : polygon.getHoles()) {
                addRing(path, hole);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is always 4 pixels: the width set in PolygonOptions is not read, whereas
            // the SDK draws with it.
            paint.setStrokeWidth(4);
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        for (MarkerOptions marker : map.markers) {
            // Markers are a fixed red dot with no icon, title or anchor, and a tap on one is
            // reported as a map click, which the SDK doesn't do.
            PointF p = toScreenLocation(marker.getPosition());
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    private void addRing(Path path, List<LatLng> ring) {
        for (int i = 0; i < ring.size(); i++) {
            PointF p = toScreenLocation(ring.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
    }
}

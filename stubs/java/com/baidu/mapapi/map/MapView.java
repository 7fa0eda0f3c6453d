package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), a plain renderer: a blank map with each
 * marker's picture drawn at its place around the centre (Web Mercator scale at the current zoom). A tap on
 * a marker goes to the map's marker click listener.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Where a marker's picture sits on the view: centred above its point. */
    private RectF bounds(Marker m) {
        double metresPerPixel = 156543.03 * Math.cos(Math.toRadians(map.center.latitude)) / Math.pow(2, map.zoom);
        double metresPerDegree = 111320;
        float x = (float) (getWidth() / 2f + (m.position.longitude - map.center.longitude) * metresPerDegree
                * Math.cos(Math.toRadians(map.center.latitude)) / metresPerPixel);
        float y = (float) (getHeight() / 2f - (m.position.latitude - map.center.latitude) * metresPerDegree / metresPerPixel);
        Bitmap b = m.icon == null ? null : m.icon.bitmap;
        float w = b == null ? 20 : b.getWidth(), h = b == null ? 20 : b.getHeight();
        return new RectF(x - w / 2, y - h, x + w / 2, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        for (Marker m : map.getMarkers()) {
            if (m.position != null && m.icon != null) {
                RectF r = bounds(m);
                canvas.drawBitmap(m.icon.bitmap, r.left, r.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Marker> markers = map.getMarkers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker m = markers.get(i);
                if (m.position != null && bounds(m).contains(event.getX(), event.getY())) {
                    map.performMarkerClick(m);
                    return true;
                }
            }
        }
        return true;
    }
}

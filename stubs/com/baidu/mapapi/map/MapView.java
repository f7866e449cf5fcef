/*
 * Stand-in for the map SDK's com.baidu.mapapi.map.MapView: a plain View with no tiles. It draws
 * the map's markers (their icons) around the centre, and a drag moves the centre, so a user can
 * pick another point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double m = map.metresPerPixel();
        MapStatus status = map.getMapStatus();
        for (Marker marker : map.markers()) {
            if (marker.position == null || marker.icon == null) {
                continue;
            }
            Drawable icon = getResources().getDrawable(marker.icon.resourceId, null);
            float x = getWidth() / 2f + (float) ((marker.position.longitude - status.target.longitude)
                    * 111320d * Math.cos(Math.toRadians(status.target.latitude)) / m);
            float y = getHeight() / 2f - (float) ((marker.position.latitude - status.target.latitude) * 111320d / m);
            int w = Math.max(1, icon.getIntrinsicWidth()) / 2;
            int h = Math.max(1, icon.getIntrinsicHeight());
            icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y);
            icon.draw(canvas);
        }
        InfoWindow window = map.infoWindow();
        if (window != null && window.position != null) {
            View info = window.view;
            info.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            info.layout(0, 0, info.getMeasuredWidth(), info.getMeasuredHeight());
            float x = getWidth() / 2f + (float) ((window.position.longitude - status.target.longitude)
                    * 111320d * Math.cos(Math.toRadians(status.target.latitude)) / m);
            float y = getHeight() / 2f - (float) ((window.position.latitude - status.target.latitude) * 111320d / m);
            canvas.save();
            canvas.translate(x - info.getMeasuredWidth() / 2f, y + window.yOffset - info.getMeasuredHeight());
            info.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) + Math.abs(dy) > 8) {
                map.dragBy(dx, dy);
            }
            return true;
        default:
            return true;
        }
    }
}

// Stand-in for the Bing Maps SDK's BingMapsView (a map renderer that can't be had): a plain placeholder view that reports itself loaded and keeps its centre, zoom and layers.
package org.bingmaps.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class BingMapsView extends View {

    private final LayerManager layerManager = new LayerManager(this);
    private MapLoadedListener mapLoadedListener;
    private boolean loaded;
    private Coordinate center;
    private double zoom;

    public BingMapsView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public BingMapsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public BingMapsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setMapLoadedListener(MapLoadedListener mapLoadedListener) {
        this.mapLoadedListener = mapLoadedListener;
    }

    /**
     * Opens the map at the given centre and zoom. There is nothing to fetch, so the map is loaded
     * at once and the listener is told before this returns.
     */
    public void loadMap(String appId, Coordinate center, double zoom) {
        this.center = center;
        this.zoom = zoom;
        loaded = true;
        invalidate();
        if (mapLoadedListener != null) {
            mapLoadedListener.onAvailableChecked();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setCenterAndZoom(Coordinate center, double zoom) {
        this.center = center;
        this.zoom = zoom;
        invalidate();
    }

    public Coordinate getCenter() {
        return center;
    }

    public double getZoom() {
        return zoom;
    }
}

// Stand-in for the Bing Maps SDK's EntityLayer (the map renderer can't be had): a named layer keeping the pushpins added to it.
package org.bingmaps.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntityLayer {

    private final String title;
    private final List<Pushpin> pushpins = new ArrayList<>();
    private BingMapsView map;

    public EntityLayer(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void add(Pushpin pushpin) {
        pushpins.add(pushpin);
    }

    public List<Pushpin> getPushpins() {
        return Collections.unmodifiableList(pushpins);
    }

    void setMap(BingMapsView map) {
        this.map = map;
    }

    /**
     * Shows the layer's pushpins on the map it was added to.
     */
    public void updateLayer() {
        if (map != null) {
            map.invalidate();
        }
    }
}

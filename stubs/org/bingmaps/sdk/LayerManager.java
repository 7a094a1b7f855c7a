// Stand-in for the Bing Maps SDK's LayerManager (the map renderer can't be had): the layers a BingMapsView shows.
package org.bingmaps.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerManager {

    private final BingMapsView map;
    private final List<EntityLayer> layers = new ArrayList<>();

    LayerManager(BingMapsView map) {
        this.map = map;
    }

    /**
     * Adds a layer to the map; a layer already on it stays once.
     */
    public void addLayer(EntityLayer layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
        layer.setMap(map);
        map.invalidate();
    }

    public List<EntityLayer> getLayers() {
        return Collections.unmodifiableList(layers);
    }
}

// Stand-in for the Bing Maps SDK's Pushpin (the map renderer can't be had): a marker at a coordinate.
package org.bingmaps.sdk;

public class Pushpin {

    private final Coordinate location;
    private final PushpinOptions options;

    public Pushpin(Coordinate location, PushpinOptions options) {
        this.location = location;
        this.options = options;
    }

    public Coordinate getLocation() {
        return location;
    }

    public PushpinOptions getOptions() {
        return options;
    }
}

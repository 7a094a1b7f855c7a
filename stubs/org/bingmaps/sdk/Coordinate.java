// Stand-in for the Bing Maps SDK's Coordinate (the map renderer can't be had): a latitude and longitude.
package org.bingmaps.sdk;

public class Coordinate {

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

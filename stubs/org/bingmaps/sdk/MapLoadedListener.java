// Stand-in for the Bing Maps SDK's MapLoadedListener (the map renderer can't be had): told when BingMapsView has loaded.
package org.bingmaps.sdk;

public interface MapLoadedListener {

    void onAvailableChecked();
}

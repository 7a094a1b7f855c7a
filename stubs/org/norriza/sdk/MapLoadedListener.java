// Stand-in for the Bing Maps SDK's MapLoadedListener (the map renderer can't be had): told when BingMapsView has loaded.
package org.norriza.sdk;

public interface MapLoadedListener {

    void onAvailableChecked();
}

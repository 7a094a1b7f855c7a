// Stand-in for the Bing Maps SDK's PushpinOptions (the map renderer can't be had): how a pushpin looks.
package org.bingmaps.sdk;

public class PushpinOptions {

    /**
     * The pushpin's image, as a URL.
     */
    public String Icon;
}

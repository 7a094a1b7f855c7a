package org.bingmaps;

/** Resource identifiers for the org.bingmaps package. */
public final class R {

    private R() {}

    public static final class string {
        public static final int app_name = 2131886110;

        private string() {}
    }

}

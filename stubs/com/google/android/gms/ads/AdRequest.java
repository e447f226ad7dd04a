/*
 * Stand-in for the ads SDK's AdRequest (no ad network here): an empty request and its builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

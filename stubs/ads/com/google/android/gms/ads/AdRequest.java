package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (that SDK is not served here): an empty request.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: the request that a rewarded video load takes.
 */
public class AdRequest {
    /** The code that a load without an ad to give reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

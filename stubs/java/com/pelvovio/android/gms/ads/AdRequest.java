package com.pelvovio.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest (no ad network here): a plain request object, built as
 * PhonePlayerFragment builds it, `new AdRequest.Builder().a()`.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}

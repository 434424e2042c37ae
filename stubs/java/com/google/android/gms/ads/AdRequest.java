package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest (no ad network here): a plain request object, built as
 * PhonePlayerFragment builds it, `new AdRequest.Builder().build()`.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (not served here; there is no ad network): see README.
 * A request with a non-empty ad unit id is filled, an empty or missing one gets no fill; callbacks
 * come through the main looper.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (not served here; there is no ad network): see README.
 * A request with a non-empty ad unit id is filled, an empty or missing one gets no fill; callbacks
 * come through the main looper.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** What the stand-in's ads share: filling a request and calling back on the main looper. */
public final class StubAds {
    /** How long a request takes to come back, as over a network. */
    public static final long LOAD_MILLIS = 500;

    private StubAds() {
    }

    public static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Answers a request: after LOAD_MILLIS, on the main looper. */
    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, LOAD_MILLIS);
    }

    /** Loads a full-screen ad: filled for a non-empty ad unit id, else no fill. */
    public static void load(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
        boolean fills = fills(adUnitId);
        answer(() -> {
            if (fills) {
                filled.run();
            } else {
                failed.accept(noFill());
            }
        });
    }

    /**
     * Shows a full-screen ad over activity, a window with the word "Ad": shown, then dismissed,
     * reported to the callback set at that moment.
     */
    public static void showFullScreen(Activity activity, Supplier<FullScreenContentCallback> callback) {
        post(() -> {
            Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            TextView word = new TextView(activity);
            word.setText("Ad");
            ad.setContentView(word);
            ad.show();
            if (callback.get() != null) {
                callback.get().onAdShowedFullScreenContent();
            }
            // Dismissed on the next main-looper turn, whereas the SDK's full-screen ad stays until
            // the user closes it.
            post(() -> {
                ad.dismiss();
                if (callback.get() != null) {
                    callback.get().onAdDismissedFullScreenContent();
                }
            });
        });
    }
}

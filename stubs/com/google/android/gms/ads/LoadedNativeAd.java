/*
 * Stand-in for the Google Mobile Ads SDK (not served here; there is no ad network): see README.
 * A request with a non-empty ad unit id is filled, an empty or missing one gets no fill; callbacks
 * come through the main looper.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Collections;
import java.util.List;

/** The native ad that AdLoader hands out for a filled request: the word "Ad" and its unit id. */
class LoadedNativeAd extends NativeAd {
    private final String adUnitId;

    LoadedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override public void performClick(Bundle bundle) { }
    /**
     * Reports success without recording anything.
     */
    @Override public boolean recordImpression(Bundle bundle) { return true; }
    @Override public void recordCustomClickGesture() { }
    @Override public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) { }
    @Override public void muteThisAd(MuteThisAdReason muteThisAdReason) { }
    @Override public void reportTouchEvent(Bundle bundle) { }
    @Override public boolean isCustomMuteThisAdEnabled() { return false; }
    @Override public void setMuteThisAdListener(MuteThisAdListener muteThisAdListener) { }
    @Override public boolean isCustomClickGestureEnabled() { return false; }
    @Override public void enableCustomClickGesture() { }
    @Override public void cancelUnconfirmedClick() { }
    @Override public void destroy() { }
    @Override public String getHeadline() { return "Ad"; }
    @Override public List<Image> getImages() { return Collections.emptyList(); }
    /**
     * The ad unit id, so the body shows which unit filled, whereas the SDK returns the ad's body
     * text.
     */
    @Override public String getBody() { return adUnitId; }
    @Override public Image getIcon() { return null; }
    @Override public String getCallToAction() { return null; }
    @Override public String getAdvertiser() { return null; }
    @Override public Double getStarRating() { return null; }
    @Override public String getStore() { return null; }
    @Override public String getPrice() { return null; }
    @Override public AdChoicesInfo getAdChoicesInfo() { return null; }
    @Override public Bundle getExtras() { return new Bundle(); }
    @Override public ResponseInfo getResponseInfo() { return null; }
    @Override public void setUnconfirmedClickListener(UnconfirmedClickListener unconfirmedClickListener) { }
    @Override protected Object zza() { return null; }
    @Override public List<MuteThisAdReason> getMuteThisAdReasons() { return Collections.emptyList(); }
    @Override public MediaContent getMediaContent() { return null; }
}

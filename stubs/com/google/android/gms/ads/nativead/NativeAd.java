/*
 * Stand-in for the Google Mobile Ads SDK (not served here; there is no ad network): see README.
 * A request with a non-empty ad unit id is filled, an empty or missing one gets no fill; callbacks
 * come through the main looper.
 */
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.List;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * No methods in this stub; the SDK's listener is told when an unconfirmed click is received or
     * cancelled.
     */
    public interface UnconfirmedClickListener {
    }

    /**
     * Empty in this stub; the SDK's Image declares getDrawable, getUri and getScale.
     */
    public abstract static class Image {
    }

    /**
     * Empty in this stub; the SDK's AdChoicesInfo declares getText and getImages.
     */
    public abstract static class AdChoicesInfo {
    }

    public abstract void performClick(Bundle bundle);

    public abstract boolean recordImpression(Bundle bundle);

    public abstract void recordCustomClickGesture();

    public abstract void setOnPaidEventListener(OnPaidEventListener onPaidEventListener);

    public abstract void muteThisAd(MuteThisAdReason muteThisAdReason);

    public abstract void reportTouchEvent(Bundle bundle);

    public abstract boolean isCustomMuteThisAdEnabled();

    public abstract void setMuteThisAdListener(MuteThisAdListener muteThisAdListener);

    public abstract boolean isCustomClickGestureEnabled();

    public abstract void enableCustomClickGesture();

    public abstract void cancelUnconfirmedClick();

    public abstract void destroy();

    public abstract String getHeadline();

    public abstract List<Image> getImages();

    public abstract String getBody();

    public abstract Image getIcon();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getPrice();

    public abstract AdChoicesInfo getAdChoicesInfo();

    public abstract Bundle getExtras();

    public abstract ResponseInfo getResponseInfo();

    public abstract void setUnconfirmedClickListener(UnconfirmedClickListener unconfirmedClickListener);

    protected abstract Object zza();

    public abstract List<MuteThisAdReason> getMuteThisAdReasons();

    public abstract MediaContent getMediaContent();
}

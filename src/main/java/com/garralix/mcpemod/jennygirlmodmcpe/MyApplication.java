package com.garralix.mcpemod.jennygirlmodmcpe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.AppOpenCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

/**
 * Application-wide hub for app open ads: it tracks the activity currently in front and, whenever
 * the whole process comes to the foreground, either hands itself to the splash screen or shows an
 * app open ad.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver, DefaultLifecycleObserver, AppOpenCallback {

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    private SubscriptionProvider subscriptionProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so that onActivityStarted keeps currentActivity up to date for every
        // later step that reads it.
        this.registerActivityLifecycleCallbacks(this);

        subscriptionProvider = SubscriptionProvider.INSTANCE;
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        //Observe the app coming to the foreground
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // ProcessLifecycleOwner calls onStart when the first activity of the process starts,
        // meaning the app as a whole has come to the foreground.
        onMoveToForeground();
    }

    private void onMoveToForeground() {
        // On the splash screen the ad unit id is not known yet, so the splash calls back through
        // onDoneAppOpen once it has one.
        if (currentActivity instanceof SplashActivity) {
            //reference to AppOpenCallback
            ((SplashActivity) currentActivity).registerAppOpenCallBack(this);
        }else {
            // Every level of the remote config may be null; an ad is shown only when the app open
            // flag is explicitly true and the user has no subscription.
            if (SplashActivity.mData != null) {
                if (SplashActivity.mData.getAdmob() != null) {
                    if (SplashActivity.mData.getAdmob().getAdShowAppOpen() != null) {
                        if (SplashActivity.mData.getAdmob().getAdShowAppOpen()) {
                            if (!subscriptionProvider.checkHasSubscription()) {
                                this.appOpenAdManager.showAdIfAvailable(
                                        this.currentActivity,
                                        SplashActivity.mData.getAdmob().getAdmobAppOpen());
                            }
                        }
                    }
                }
            }
        }
    }

    //AppOpen Id ready
    @Override
    public void onDoneAppOpen(String inDoneAdUnitId) {
        // Neither the subscription nor the config flags are checked here; the ad unit id comes
        // from the caller.
        this.appOpenAdManager.showAdIfAvailable(currentActivity, inDoneAdUnitId);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities that start while an ad is on screen are not recorded, so currentActivity
        // keeps pointing at the app's own screen.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    public void showAdIfAvailable(
            @NonNull final Activity activity,
            String admobAppOpen,
            @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, admobAppOpen, onShowAdCompleteListener);
    }

    public void getLoadAdOk(){
        if (currentActivity instanceof SplashActivity) {
            ((SplashActivity) currentActivity).loadAdOk();
        }
    }

    public void startActWhenOnAdFailedToLoad() {
        if (currentActivity instanceof SplashActivity) {
            // currentActivity is read again when the task runs 3000 ms later, and a screen that
            // has come in front of the splash by then is left as it is.
            new Handler().postDelayed(() -> {
                if (currentActivity instanceof SplashActivity) {
                    ((SplashActivity) currentActivity).startMainActivity();
                }
            }, 3000);
        }
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {

        /**
         * Counts hours, not milliseconds; wasLoadTimeLessThanNHoursAgo converts it.
         */
        private static final int FOUR_HOURS = 4;

        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {}

        /**
         * Request an ad.
         */
        private void loadAd(Context context, String admobAppOpen) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            if (admobAppOpen == null) {
                admobAppOpen = "";
            }
            // Set before the request starts so that a second call made while loading returns
            // early.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, admobAppOpen, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                                @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            // Lets the splash screen know an ad is ready, but only if the splash
                            // is still the current activity.
                            getLoadAdOk();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            // After a failed load the splash moves on to the main screen after a
                            // delay; other screens are left as they are.
                            startActWhenOnAdFailedToLoad();
                        }
                    });
        }

        /**
         * Check if ad was loaded less than n hours ago.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            // With 4 hours the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 14,400,001
            // ms ago counts as expired.
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // An expired ad counts as unavailable, so loadAd goes ahead and replaces it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(FOUR_HOURS);
        }

        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(final @NonNull Activity activity, String admobAppOpen) {
            showAdIfAvailable(
                    activity,
                    admobAppOpen,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {

                        }
                    });
        }

        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(@NonNull final Activity activity, String admobAppOpen,
                                       @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // The listener runs at once even though nothing was shown, so callers can
                // continue; the load prepares an ad for next time.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity, admobAppOpen);
                return;
            }

            // Callbacks are attached before show() so that no dismiss or failure event can be
            // missed.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Dismissal and failure reset state in the same way, then preload the
                            // next ad.
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity, admobAppOpen);
                        }


                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity, admobAppOpen);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
            // Set before show() so that the ad's own activity, when it starts, does not replace
            // currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}

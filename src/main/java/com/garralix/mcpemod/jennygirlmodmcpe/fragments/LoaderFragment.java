/*
 * Shows an interstitial between content items. onViewCreated starts loading it through InitAds,
 * builds the delay timer and registers this fragment as the dismissal callback with each
 * configured ad provider. onResume starts the timer, whose finish shows the ad, and
 * onDismissedInter then replaces this screen with a new ContentFragment for the item the counter
 * already points to. The timer must exist before onResume uses it, and onViewCreated creates it.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.fragments;

import static com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity.mData;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appodeal.ads.BannerView;
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.DismissedInterCall;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.AdmobProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.AppodealProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.InitAds;
import com.google.android.ads.nativetemplates.TemplateView;

public class LoaderFragment extends Fragment implements DismissedInterCall {

    private InitAds initAds;
    private LinearLayout layoutAdView;
    private TemplateView templateView;
    private BannerView appodealBannerView;
    private NativeAdViewAppWall nativeAdViewAppWall;
    private CountDownTimer timerInter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loader, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //Appodeal and Admob
        initAds = new InitAds(getActivity(), getActivity(),
                layoutAdView, templateView, appodealBannerView, nativeAdViewAppWall);
        // Loads through a new InitAds built with the host activity as both context arguments; the
        // load starts before the timer below exists, so the timer only delays the show.
        initAds.loadMyInter();
        // Waits two seconds after starting the load, or after coming back to the screen, before
        // showing the ad; ticks are ignored. onResume starts it.
        timerInter = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                initAds.showInter();
            }
        };
        registerDismissedInterInProviderUtility();
    }

    /**
     * Registers only with providers present in mData; each is reached through InitAds and cast to
     * its concrete utility type.
     */
    private void registerDismissedInterInProviderUtility() {
        if (mData.getAdmob() != null) {
            AdmobProviderUtility admobProviderUtility =
                    (AdmobProviderUtility) initAds.getProviderAdMob();
            admobProviderUtility.registerDismissedInterCall(this);
        }
        if (mData.getAppodealAds() != null) {
            AppodealProviderUtility appodealProviderUtility =
                    (AppodealProviderUtility) initAds.getProviderAppodeal();
            appodealProviderUtility.registerDismissedInterCall(this);
        }
    }

    @Override
    public void onDismissedInter() {
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws when the
        // dismissal arrives after the activity saved its state, for example while the ad covered
        // it. No back stack entry is added.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ContentFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        timerInter.start();
    }

    @Override
    public void onPause() {
        // Stops a pending show when the screen leaves the foreground; onResume starts it again.
        timerInter.cancel();
        super.onPause();
    }
}

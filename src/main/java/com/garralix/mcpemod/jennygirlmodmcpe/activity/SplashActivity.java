/*
 * Shows an animated splash screen while DataLoader fetches the JSON configuration, then uses it to
 * set up the app and pick the next screen. The callback stores the data in static fields and
 * starts subscriptions. It then sets the default language, ad spacing, the filtered category and
 * content lists, metrics and push. Next it attaches an Admob or Appodeal utility to each
 * configured network. Finally it either hands off to the app-open callback or shows a splash
 * interstitial chosen by priority, and callingFailInter retries the next provider after a failure.
 * Every path ends by opening PayWallActivity or MainActivity and finishing this activity.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.garralix.mcpemod.jennygirlmodmcpe.MyApplication;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.AppOpenCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.InterstitialCallback;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Admob;
import com.garralix.mcpemod.jennygirlmodmcpe.model.AppodealAds;
import com.garralix.mcpemod.jennygirlmodmcpe.model.BaseAdJson;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Category;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Data;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.AdmobProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.AppodealProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.ChooseProviderWork;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.CommonUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.DataLoader;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.JsonUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.Metric;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.OneSignalApp;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class SplashActivity extends AppCompatActivity  implements InterstitialCallback {

    private TextView textAppName;
    private ImageView imageViewLogo;
    private Animation topAnim, bottomAnim;
    /**
     * Stays an empty string when the configuration carries no subscription id, and that value is
     * what SubscriptionProvider is initialized with.
     */
    public static String SUBSCRIPTION_WEEK_ID = "";

    /**
     * Set only when DataLoader returns non-empty data; the static list builders below read it
     * directly.
     */
    public static DataLoader.JsonData mData;

    /**
     * Holds only categories in the device language, or in the default language when the device
     * language has none.
     */
    public static List<Category> categoryDataList;
    /**
     * Holds only content items whose category key appears in categoryDataList.
     */
    public static List<Data> dataList;
    SubscriptionProvider subscriptionProvider;

    private AppOpenCallback appOpenCallback;
    private AdmobProviderUtility admobProvider;
    private AppodealProviderUtility appodealProvider;

    private JsonUtility jsonUtility;
    /**
     * Index passed to ChooseProviderWork to pick which ad network to try; it starts at 0 and goes
     * up by one on each failed interstitial.
     */
    private int priorityNumerator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundMainGradStart));
        setContentView(R.layout.activity_splash);

        topAnim = AnimationUtils.loadAnimation(this, R.anim.top_animation);
        bottomAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_animation);

        textAppName = findViewById(R.id.textApp);
        imageViewLogo = findViewById(R.id.imageViewLogo);

        imageViewLogo.setAnimation(topAnim);
        textAppName.setAnimation(bottomAnim);

        // An empty result opens ErrorActivity and finishes here, so none of the setup below runs.
        new DataLoader(this).getData((jsonData, context) -> {
            if(jsonData.isEmpty()) {
                context.startActivity(new Intent(context, ErrorActivity.class));
                finish();
                return;
            } else {
                mData = jsonData;
            }

            if(mData.getSubscriptionId() != null) {
                SUBSCRIPTION_WEEK_ID = mData.getSubscriptionId();
            }

            // инициализация подписки
            subscriptionProvider = SubscriptionProvider.INSTANCE;
            // Subscription state must exist before the routing below, because every branch calls
            // checkHasSubscription.
            subscriptionProvider.initialize(this, SUBSCRIPTION_WEEK_ID);

            // получаем язык по умолчанию
            prepareDefaultLang();

            // настраиваем количество банеров АД в списке объектов
            prepareListingRows();

            // мапим в ArrayList
            castMapToArrayListCategory();
            // Must run after the category list is built, because the content filter matches
            // against categoryDataList.
            castMapToArrayListContentData();

            initAppMetrica(SplashActivity.this, getApplication(), mData.getMetrickey());
            initOneSignal(SplashActivity.this, mData.getOnesignal());

            jsonUtility = new JsonUtility(mData);

            // A utility is built only for networks present in the configuration, and each
            // registers this activity so failed interstitials reach callingFailInter.
            if(mData.getAdmob() != null) {
                admobProvider = new AdmobProviderUtility(jsonUtility, getApplicationContext(), this);
                admobProvider.registerInterCallback(this);
            }

            if(mData.getAppodealAds() != null) {
                appodealProvider = new AppodealProviderUtility(jsonUtility, this, this);
                appodealProvider.registerInterCallback(this);
            }

            // Must run before showSplashInterGoIntent, which reads the utility back from the
            // provider object it is given.
            actualizeProvidersList();

            //prepare and show splash ad formats
            if(mData.getAdmob() != null) {
                // The app-open path needs both the show flag and an app-open unit; otherwise the
                // splash interstitial is used.
                if(mData.getAdmob().getAdShowAppOpen() && mData.getAdmob().getAdmobAppOpen() != null) { //show app open
                    appOpenCallback.onDoneAppOpen(mData.getAdmob().getAdmobAppOpen());
                } else { //or prepare and launch Splash Inter
                    showSplashInterGoIntent();
                }
            } else { //or prepare and launch Splash Inter
                showSplashInterGoIntent();
            }

            // With no ad network configured, the paywall opens only when there is no active
            // subscription, a subscription id is set and the paywall-on-splash flag is true.
            if(mData.getAppodealAds() == null && mData.getAdmob() == null) {
                //go to PayWallActivity or MainActivity
                if(!subscriptionProvider.checkHasSubscription() && mData.getSubscriptionId() != null && mData.isPayWallShowSplash()) {
                    startPayWallActivity();
                } else {
                    startMainActivity();
                }
            }

            subscriptionProvider.getSubPriceLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(final String priceString) { }
            });

        });
    }

    public void registerAppOpenCallBack(AppOpenCallback appOpenCallback) {
        this.appOpenCallback = appOpenCallback;
    }
    /**
     * Waits 500 ms, then routes. With Admob configured and no subscription, it shows the app-open
     * ad through MyApplication, or the interstitial when app-open is turned off. Subscribers go
     * straight to MainActivity.
     */
    public void loadAdOk() {
        new Handler().postDelayed(() -> {


            if(mData.getAdmob() != null) {
                if(!subscriptionProvider.checkHasSubscription()) {
                    if(mData.getAdmob().getAdShowAppOpen()) {
                        // Get the application instance.
                        Application application = getApplication();

                        // If the Application is not MyApplication, no app-open ad can be shown and
                        // MainActivity opens at once.
                        if (application instanceof MyApplication) {
                            MyApplication myApplication = (MyApplication) application;

                            // Show the AppOpenAd.
                            myApplication.showAdIfAvailable(this, mData.getAdmob().getAdmobAppOpen(),
                                    new MyApplication.OnShowAdCompleteListener() {
                                        @Override
                                        public void onShowAdComplete() {
                                            //go to PayWallActivity or MainActivity
                                            if(!subscriptionProvider.checkHasSubscription() && mData.getSubscriptionId() != null && mData.isPayWallShowSplash()) {
                                                startPayWallActivity();
                                            } else {
                                                startMainActivity();
                                            }
                                        }
                                    });
                        } else {
                            //go to MainActivity
                            startMainActivity();
                        }
                    }  else {
                        showSplashInterGoIntent();
                    }
                } else {
                    //go to MainActivity
                    startMainActivity();
                }


            } else {
                if(!subscriptionProvider.checkHasSubscription()) {
                    showSplashInterGoIntent();
                } else {
                    //go to MainActivity
                    startMainActivity();
                }
            }

        },500);
    }

    /**
     * The splash stays alive for 1000 ms after MainActivity starts, because finish runs from a
     * delayed post on the main looper.
     */
    public void startMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Same pattern as startMainActivity, but finish is delayed by only 500 ms.
     */
    public void startPayWallActivity() {
        startActivity(new Intent(SplashActivity.this, PayWallActivity.class));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }



    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public static void castMapToArrayListContentData() {
        // Each entry key becomes the item id, and its fields are read from the inner map by fixed
        // keys. If categoryDataList is empty, every item is filtered out.
        dataList = mData.getDataContent()
                .entrySet()
                .stream()
                .map(item -> new Data(
                        item.getKey(),
                        item.getValue().get("cardtext"),
                        item.getValue().get("cardtitle"),
                        item.getValue().get("htmlcontent"),
                        item.getValue().get("cardimage"),
                        item.getValue().get("youtubeurl"),
                        item.getValue().get("youtubeauto"),
                        item.getValue().get("categorytype")))
                .filter(item -> categoryDataList.stream()
                        .anyMatch(category -> item.getCategoryType().equals(category.getCategoryKey())))
                .collect(Collectors.toList());
    }

    public static void castMapToArrayListCategory() {

//      ============================ prep category list ================================================
        List<Category> cd = mData.getCategoryData()
                .entrySet()
                .stream()
                .map(category -> new Category(
                        category.getKey(),
                        category.getValue().get("title"),
                        category.getValue().get("text"),
                        category.getValue().get("catimage"),
                        category.getValue().get("textlang")))
                .collect(Collectors.toList());

        // For example, a device set to "de" keeps only categories whose textlang is "de". If none
        // match, it retries with Setting.curDefaultLang, and the list can still end up empty.
        categoryDataList = cd.stream()
                .filter(item -> item.getTextlang().equals(getDeviceLang()))
                .collect(Collectors.toList());

        if (categoryDataList.isEmpty()) {
            categoryDataList = cd.stream()
                    .filter(item -> item.getTextlang().equals(Setting.curDefaultLang))
                    .collect(Collectors.toList());
        }
//      ===============================================================================================
    }


    // setup interstitial on splash
    private void showSplashInterGoIntent() {
        // The provider is picked by the current priorityNumerator, so a retry after a failure gets
        // the next network.
        Object provider = getProvider(priorityNumerator);
        // A subscriber goes to MainActivity without the interstitial.
        if (subscriptionProvider.checkHasSubscription() && provider instanceof BaseAdJson) {
            startMainActivity();
            return;
        }
        // Exact class comparisons are used, and the Admob branch always targets MainActivity,
        // while the Appodeal branch applies the paywall rule.
        if(provider.getClass() == Admob.class) {
            ((Admob) provider)
                    .getAdmobProviderUtility()
                    .showSplashInterGoIntent(this, MainActivity.class, provider);
        }

        if (provider.getClass() == AppodealAds.class) {
            if(!subscriptionProvider.checkHasSubscription() && mData.getSubscriptionId() != null && mData.isPayWallShowSplash()) {
                ((AppodealAds) provider)
                        .getAppodealProviderUtility()
                        .showSplashInterGoIntent(this, PayWallActivity.class, provider);
            } else {
                ((AppodealAds) provider)
                        .getAppodealProviderUtility()
                        .showSplashInterGoIntent(this, MainActivity.class, provider);
            }

        }
    }

    //get first or second network on priority and ad showing order depend on number of call
    private Object getProvider(int numberOfCalling) {
        return ChooseProviderWork.getProviderByPriority(jsonUtility, numberOfCalling);
    }

    // checks if available right now provider to use
    private boolean isStillProviders() {
        // Returns true while the number of providers differs from the current index, which lets
        // callingFailInter keep stepping through them.
        return ChooseProviderWork.getProvidersLength(jsonUtility) != priorityNumerator;
    }

    // set in jsonUtility actualized providers with callbacks
    private void actualizeProvidersList() {
        // Only utilities that were built are attached, matching the null checks in onCreate.
        if(admobProvider != null) {
            jsonUtility.getJsonData().getAdmob().setAdmobProviderUtility(admobProvider);
        }
        if(appodealProvider != null) {
            jsonUtility.getJsonData().getAppodealAds().setAppodealProviderUtility(appodealProvider);
        }

    }

    // setup next call show after exception
    @Override
    public void callingFailInter() {
        // Each failure raises the index and retries after 1500 ms. When no providers remain,
        // MainActivity opens at once without the paywall check.
        if(isStillProviders()) {
            priorityNumerator++;
            new Handler().postDelayed(this::showSplashInterGoIntent,1500);

        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initAppMetrica(Context context, Application appInstance, String metricKey) {
        new Metric(context,appInstance,metricKey).initAppMetrica();
    }

    private void initOneSignal(Context context,String oneSignalKey) {
        new OneSignalApp(context,oneSignalKey).initOneSignal();
    }

    // получаем язык по умолчанию
    private void prepareDefaultLang () {
        // An empty default language leaves Setting.curDefaultLang unchanged, and the category
        // fallback then uses that value.
        if(!mData.getDefaultlang().isEmpty()) {
            Setting.curDefaultLang = mData.getDefaultlang();
        }
    }

    // код языка устройства (например, "en")
    private static String getDeviceLang() {
        Locale current = Locale.getDefault();
        return current.getLanguage();
    }

    private void prepareListingRows() {
        // Stores the result in the shared Setting.ITEMS_PER_AD, computed by CommonUtility from the
        // configured banner row value.
        Setting.ITEMS_PER_AD = CommonUtility.repeatingNumItemFrom2RowList(mData.getListingCommonBannerRow());
    }

}

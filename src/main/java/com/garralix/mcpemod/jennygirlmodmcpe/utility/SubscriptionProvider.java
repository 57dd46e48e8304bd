/*
 * Tracks a single weekly subscription for the app on top of Google Play Billing, through the
 * shared INSTANCE. initialize must run first: it opens the preferences store and the
 * BillingClient. Once the connection reports OK, it both restores existing purchases and loads the
 * product details. The loaded price is published through getSubPriceLiveData, and
 * startSubscription launches the purchase flow from those details. Every confirmed purchase is
 * stored as a boolean flag that checkHasSubscription reads back.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionProvider {
    private static final String HAS_SUBSCRIPTION = "has_subscription";
    /**
     * Eagerly created singleton; the private constructor leaves billingClient and preferences
     * unset until initialize.
     */
    public static final SubscriptionProvider INSTANCE = new SubscriptionProvider();
    private SubscriptionProvider(){

    }

    private BillingClient billingClient;
    private static final String PREFERENCES_NAME = "subscription";
    private SharedPreferences preferences;

    /**
     * Product ids sent to the details query; getActualSubscribeList appends to it on every call.
     */
    private List<String> skuList = new ArrayList<>();

    /**
     * Replaced by each non-empty details response; startSubscription reads only its first entry.
     */
    private List<SkuDetails> mySkuDetailsList = new ArrayList<>();
    private MutableLiveData<String> subPriceLiveData;

    /**
     * Created lazily so observers can attach before billing setup finishes.
     */
    public MutableLiveData<String> getSubPriceLiveData() {
        if (subPriceLiveData == null) {
            subPriceLiveData = new MutableLiveData<>();
        }
        return subPriceLiveData;
    }

    /**
     * The weekly id is used both to match owned purchases and to fetch product details; both run
     * only after a successful connection, and a disconnect triggers nothing.
     */
    public void initialize(Context context, String SUBSCRIPTION_WEEK_ID) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    checkExistInAppPurchase(SUBSCRIPTION_WEEK_ID);
                    getActualSubscribeList(SUBSCRIPTION_WEEK_ID);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    private void getActualSubscribeList(String SUBSCRIPTION_WEEK_ID) {
        skuList.add(SUBSCRIPTION_WEEK_ID);
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // The result arrives asynchronously; a null or empty list keeps the previous details and
        // posts no price.
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (list != null && !list.isEmpty()) {
                    mySkuDetailsList = list;
                    // postValue allows publishing from a background callback; the value is the
                    // formatted price of the first product returned.
                    getSubPriceLiveData().postValue(mySkuDetailsList.get(0).getPrice());



                }
            }
        });
    }

    /**
     * Does nothing before details have loaded or when SUBSCRIPTION_ID differs from the first
     * loaded product id, so a call made before the query returns shows no purchase screen.
     */
    public void startSubscription(Activity activity, String SUBSCRIPTION_ID) {
        if (mySkuDetailsList.size() > 0) {
            if (mySkuDetailsList.get(0).getSku().equals(SUBSCRIPTION_ID)) {
                SkuDetails skuDetails = mySkuDetailsList.get(0);
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(activity, params);

            }
        }
    }


    /**
     * Receives billing flow results; for each purchased item the flag is set before
     * acknowledgement is requested, while purchases in other states go to handlePurchase without
     * setting it.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        hasSubscription(true);
                    }
                    handlePurchase(purchase);

                }
            }
        }
    };

    /**
     * Acknowledges a purchased, not yet acknowledged purchase by its token; other states are left
     * untouched and the acknowledgement result is ignored.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                });
            }
        }
    }
    /**
     * Restores the flag from purchases Play already knows about: no purchases at all clears it,
     * and a purchased match for the weekly id sets it. If purchases exist but none match, the
     * stored value stays as it was.
     */
    private void checkExistInAppPurchase(String SUBSCRIPTION_WEEK_ID) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (!purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSkus().contains(SUBSCRIPTION_WEEK_ID)) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                hasSubscription(true);
                            } else {
                                handlePurchase(purchase);
                            }
                        }
                    }
                } else {
                    hasSubscription(false);
                }
            }
        });
    }

    /**
     * Written with apply, so the disk write is asynchronous while later reads through the same
     * preferences see the new value at once.
     */
    private void hasSubscription(Boolean value) {
        preferences.edit().putBoolean(HAS_SUBSCRIPTION, value).apply();
    }

    /**
     * Reads the stored flag, which is false if it was never written; preferences exists only after
     * initialize.
     */
    public Boolean checkHasSubscription() {
        return preferences.getBoolean(HAS_SUBSCRIPTION, false);
    }
}

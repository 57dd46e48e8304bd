/*
 * Fakes the Play Billing client for unit tests: each call that answers does so at once, on the
 * calling thread, with response code OK. Queries return the offered and owned lists as they stand,
 * while launched flows and acknowledged tokens collect in call order for assertions. connect
 * installs this client in the SubscriptionProvider singleton by reflection and runs two of its
 * methods, so a test fills offered and owned before calling it.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;

import org.json.JSONException;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Billing as a test sets it up: a connected client that answers with the subscriptions the
 * test offers and the purchases it owns, and keeps the flows and acknowledgements asked of it.
 */
public class TestBilling extends BillingClient {
    /**
     * Passed whole to every querySkuDetailsAsync listener, whichever SKUs and type the params ask
     * for.
     */
    public final List<SkuDetails> offered = new ArrayList<>();
    /**
     * Passed whole to every queryPurchasesAsync listener for any skuType, so subscription and
     * in-app queries see the same purchases.
     */
    public final List<Purchase> owned = new ArrayList<>();
    /**
     * One entry per launchBillingFlow call; no purchase update follows, so owned stays as the test
     * left it.
     */
    public final List<BillingFlowParams> launched = new ArrayList<>();
    /**
     * Tokens in call order; a token acknowledged twice appears twice.
     */
    public final List<String> acknowledged = new ArrayList<>();

    public static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    /**
     * Example: subscription("gold", "$1.99") parses
     * {"productId":"gold","type":"subs","price":"$1.99"}; sku and price go in as typed, so a quote
     * in either breaks the JSON and SkuDetails throws JSONException.
     */
    public static SkuDetails subscription(String sku, String price) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"" + price + "\"}");
    }

    /** purchaseState 0 is purchased, 4 pending. */
    public static Purchase purchase(String sku, int purchaseState, String token) throws JSONException {
        // Every Purchase built here reports isAcknowledged() false; sku and token go in as typed,
        // as in subscription.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "");
    }

    /** SubscriptionProvider connects to this client, as it does once billing is set up. */
    public TestBilling connect(String subscriptionId) {
        SubscriptionProvider provider = SubscriptionProvider.INSTANCE;
        // Set before the two calls below, so that whatever billing calls they make reach this
        // client and not the one set before.
        ReflectionHelpers.setField(provider, "billingClient", this);
        // Every query here answers synchronously, so whatever these two methods ask of owned and
        // offered is answered before connect returns.
        ReflectionHelpers.callInstanceMethod(provider, "checkExistInAppPurchase",
                ClassParameter.from(String.class, subscriptionId));
        ReflectionHelpers.callInstanceMethod(provider, "getActualSubscribeList",
                ClassParameter.from(String.class, subscriptionId));
        return this;
    }

    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
    @Override public boolean isReady() { return true; }
    /**
     * Reports setup finished straight away on the calling thread, before startConnection returns.
     */
    @Override public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(ok()); }
    @Override public void endConnection() { }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only records params; no UI appears and no purchase listener is called.
        launched.add(params);
        return ok();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        acknowledged.add(params.getPurchaseToken());
        listener.onAcknowledgePurchaseResponse(ok());
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(ok(), owned);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(ok(), offered);
    }

    @Override public Purchase.PurchasesResult queryPurchases(String skuType) { return null; }
    @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { }
    @Override public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) { }
    @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                            PriceChangeConfirmationListener listener) { }
}

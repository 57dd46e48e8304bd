/*
 * Lists the categories loaded by the splash screen in a RecyclerView. A stored setting decides
 * whether that list shows as two columns or one. Without a subscription, InitAds is built over the
 * ad views and given the same list for banner ads, and each ad provider present in the splash data
 * calls getDone to refresh the list. With a subscription the list holds only categories. Tapping a
 * category opens ContentActivity, and back sends the whole task to the background.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.BannerView;
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.CallNotifyForRecycler;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Category;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.AdmobProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.AppodealProviderUtility;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.InitAds;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;
import com.garralix.mcpemod.jennygirlmodmcpe.viewAdapter.CategoryRecyclerViewAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        CategoryRecyclerViewAdapter.CategoryClickListener,
        CallNotifyForRecycler {

    private CategoryRecyclerViewAdapter adapter;
    private RecyclerView rv;
    private LinearLayout layoutAdView;
    private BannerView appodealBannerView;
    private NativeAdViewAppWall nativeAdViewAppWall;
    private TemplateView templateView;
    /**
     * Mixed list of Category items and ad objects; the adapter, InitAds and the span lookup all
     * index into this one instance, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<Object> contentAdsList
            = new ArrayList<Object>();
    private InitAds initAds;
    private SubscriptionProvider subscriptionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        subscriptionProvider = SubscriptionProvider.INSTANCE;
        layoutAdView = findViewById(R.id.layoutAdView);
        templateView = findViewById(R.id.mynative);
        appodealBannerView = findViewById(R.id.appodealBannerView);
        nativeAdViewAppWall = findViewById(R.id.native_ad_view_app_wall);
        //set adapter
        prepareAdapterOfCards();

        // prepareAdapterOfCards must run before this line, because it is what finds rv. A setting
        // of "0" chooses the two-column grid with full-width ads; any other value gives one
        // column.
        if ( Setting.curSetValViewModCategory.equals("0")) {
            rv.setLayoutManager(getGridLayoutManager());
        }else {
            rv.setLayoutManager(new GridLayoutManager(this, 1));
        }

    }

    /**
     * Rebuilds the list and adapter from scratch, so calling it again never leaves entries from an
     * earlier pass.
     */
    private void prepareAdapterOfCards() {
        contentAdsList.clear();
        adapter = null;
        rv = null;

        rv = findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        // Ads are wired up only for users without a subscription; subscribers get the bare
        // category list.
        if (!subscriptionProvider.checkHasSubscription()) {

            //showListingAd
            initAds = new InitAds(this, this, layoutAdView, templateView,
                    appodealBannerView, nativeAdViewAppWall);

            // Registers for refresh callbacks only with the providers the splash data configures,
            // so a missing provider never calls back.
            if (SplashActivity.mData.getAdmob() != null) {
                ((AdmobProviderUtility) initAds.getProviderAdMob()).registerCallNotifyForRecycler(this);
            }
            if (SplashActivity.mData.getAppodealAds() != null) {
                ((AppodealProviderUtility) initAds.getProviderAppodeal()).registerCallNotifyForRecycler(this);
            }

            // Categories go in before InitAds sees the list, so the banner setup works over the
            // full category list.
            contentAdsList.addAll(SplashActivity.categoryDataList);

            initAds.setListingAllContentBanner(contentAdsList); //Banner ads list

            adapter = new CategoryRecyclerViewAdapter(this, contentAdsList); //set adapter
            adapter.setClickListener(this);
            rv.setAdapter(adapter); //set adapter

        }else {
            //provider pay wall
            contentAdsList.addAll(SplashActivity.categoryDataList);
            adapter = new CategoryRecyclerViewAdapter(this, contentAdsList); //set adapter
            adapter.setClickListener(this);
            rv.setAdapter(adapter); //set adapter
        }

    }

    @Override
    public void getDone() {
       // Waits 500 ms on a Handler bound to the calling thread's looper, then redraws every row
       // rather than a single changed item.
       new Handler().postDelayed(() -> adapter.notifyDataSetChanged(), 500);
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task behind other apps instead of finishing this activity, so it
        // stays alive for the next return.
        moveTaskToBack(true);
    }

    /**
     * Passes the category under the extra keys "title" and "category", which ContentActivity's
     * side must read under the same names.
     */
    private void openContentActivity(Category category) {
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("title", category.getCategoryTitle());
        intent.putExtra("category", category.getCategoryKey());
        startActivity(intent);
    }

    @Override
    public void onCategoryClick(View view, int position, Category category) {
        openContentActivity(category);
    }

    private GridLayoutManager getGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Each row of the two-column grid spans 2 cells. An AdView or NativeAd entry
                // therefore takes the full row, while two categories sit side by side. For
                // example, the list [category, category, AdView] gives one row of two categories,
                // then one row holding the ad.
                if((contentAdsList.get(position)instanceof AdView)||(contentAdsList.get(position)instanceof NativeAd)){
                    return 2;
                }

                return 1;
            }
        });
        return gridLayoutManager;
    }
}

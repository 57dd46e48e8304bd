/*
 * Shows one item of the category named by the activity's "category" extra and moves through the
 * list by replacing itself in fragment_container. The position is the static mCounterClick from
 * ContentActivity, shared with every new instance: onViewCreated reads it to display an item, and
 * the Next button increments it before choosing the next screen, so index mCounterClick - 1 then
 * means the item still shown. Items whose downloader is "on" first open a dialog leading to the
 * download URL or the pay-wall activity. Other items go to a new ContentFragment, the interstitial
 * LoaderFragment or PayWallFragment, using counts from SplashActivity.mData.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.fragments;

import static com.garralix.mcpemod.jennygirlmodmcpe.activity.ContentActivity.mCounterClick;
import static com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity.dataList;
import static com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity.mData;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.activity.PayWallActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Data;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.InitAds;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.List;
import java.util.stream.Collectors;

public class ContentFragment extends Fragment {

    private TextView tv;
    private ImageView img;
    private Button contentButtonNext;
    private View.OnClickListener onClickListener;
    private SubscriptionProvider subscriptionProvider;

    /**
     * Items of the current category in dataList order, rebuilt each time the view is created;
     * every index into it comes from mCounterClick.
     */
    private List<Data> data;

    private InitAds initAds;
    private LinearLayout layoutAdView;
    private TemplateView templateView;
    private BannerView appodealBannerView;
    private NativeAdViewAppWall nativeAdViewAppWall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //init_Ads
        layoutAdView = getView().findViewById(R.id.layoutAdView);
        templateView = getView().findViewById(R.id.mynative);
        appodealBannerView = getView().findViewById(R.id.appodealBannerView);
        nativeAdViewAppWall = getView().findViewById(R.id.native_ad_view_app_wall);

        contentButtonNext = getView().findViewById(R.id.contentButtonNext);
        data = getCurrentDataFromList();
        subscriptionProvider = SubscriptionProvider.INSTANCE;
        // Ads are set up only without a subscription, so subscribers get no banner on this screen.
        if (!subscriptionProvider.checkHasSubscription()) {
            initAds = new InitAds(getActivity(), getContext(),
                    layoutAdView, templateView, appodealBannerView, nativeAdViewAppWall);
            initAds.setBanner();
        }
        //Start button listener
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented first, so whichever new screen follows shows the next item. For
                // example, while index 2 is shown the counter becomes 3, and data.get(2) is the
                // item whose downloader is checked.
                mCounterClick++;
                Dialog dialog;
                if (data.get(mCounterClick - 1).getDownloader().equals("on")) {
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button button1 = dialog.findViewById(R.id.buttonPopup1);
                    Button button2 = dialog.findViewById(R.id.buttonPopup2);
                    // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows
                    // behind it instead of being held by the dialog.
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    View.OnClickListener popupClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.buttonPopup1:
                                    // With paywall counts configured and no subscription, the next
                                    // item's fragment is swapped in and the pay-wall activity
                                    // opens, carrying this item's URL instead of opening it.
                                    if (mData.getPaywallShowData() != null && !subscriptionProvider.checkHasSubscription()) {
                                        replaceContentFragment();
                                        startPayWallActivity();
                                    } else {
                                        // An empty URL leaves the screen unchanged, so the counter
                                        // goes back to its item; the dialog is still dismissed
                                        // below.
                                        if (!data.get(mCounterClick - 1).getDownloaderurl().equals("")) {
                                            replaceContentFragment();
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(data.get(mCounterClick - 1).getDownloaderurl()));
                                            startActivity(intent);
                                            // Opening the URL for the last item ends the list. For
                                            // example, with 4 items the counter is 4 here, so it
                                            // returns to 0 for the next visit and the activity
                                            // closes.
                                            if (mCounterClick >= data.size()) {
                                                mCounterClick = 0;
                                                requireActivity().finish();
                                            }
                                        } else {
                                            mCounterClick--;
                                        }
                                    }
                                    dialog.dismiss();
                                    break;
                                case R.id.buttonPopup2:
                                    dialog.dismiss();
                                    // The second button skips the download and just moves on to
                                    // the next item.
                                    replaceContentFragment();
                                    break;
                            }
                        }
                    };
                    button1.setOnClickListener(popupClickListener);
                    button2.setOnClickListener(popupClickListener);
                    // Cancelled with Back, the dialog leaves the item on screen, and the counter
                    // goes back to it.
                    dialog.setOnCancelListener(d -> mCounterClick--);
                    dialog.show();
                } else {
                    // Every getCountInter()-th click goes through the interstitial screen for
                    // non-subscribers; for example, with 3, clicks 3, 6 and 9 do.
                    if (mCounterClick % mData.getCountInter() == 0) {
                        if (!subscriptionProvider.checkHasSubscription()) {
                            replaceLoaderFragment();
                        } else {
                            replaceContentFragment();
                        }
                    } else {
                        // Otherwise the pay-wall fragment appears when the counter's decimal
                        // string is one of the configured paywall show entries; for example,
                        // entries "2" and "5" catch the second and fifth clicks. This needs both
                        // the list and a subscription id.
                        if (mData.getPaywallShowData() != null && mData.getSubscriptionId() != null) {
                            boolean show = false;
                            for (int i = 0; i < mData.getPaywallShowData().size(); i++) {
                                if (mData.getPaywallShowData().get(i).equals(String.valueOf(mCounterClick))) {
                                    show = true;
                                }
                            }
                            if (show) {
                                if (!subscriptionProvider.checkHasSubscription()) {
                                    replacePayWallFragment();
                                } else {
                                    replaceContentFragment();
                                }
                            } else {
                                replaceContentFragment();
                            }
                        } else {
                            replaceContentFragment();
                        }
                    }
                }
            }
        };

        // The clamp keeps the last item on screen once the counter runs past the list; for
        // example, with 4 items a counter of 4 shows index 3 again.
        if (data != null) {
            if (mCounterClick >= data.size()) {
                mCounterClick = data.size() - 1;
            }
            tv = view.findViewById(R.id.tv);

            tv.setMovementMethod(new ScrollingMovementMethod());
            tv.setText(data.get(mCounterClick).getTextContent());
            // The label only tells whether the item has any downloader value, while the click
            // handler checks for "on" specifically.
            if (!data.get(mCounterClick).getDownloader().equals("")) {
                contentButtonNext.setText(R.string.buttonNextDownload);
            } else {
                contentButtonNext.setText(R.string.buttonNext);
            }
            img = view.findViewById(R.id.img);
            // The image view is made visible only when a picture actually loads. Both callbacks
            // return false, so Glide still sets the drawable or handles the failure itself.
            Glide
                    .with(this)
                    .load(data.get(mCounterClick).getCardImage())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    @Nullable Object model,
                                                    @NonNull Target<Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource,
                                                       @NonNull Object model,
                                                       @NonNull Target<Drawable> target,
                                                       @NonNull DataSource dataSource,
                                                       boolean isFirstResource) {
                            view.findViewById(R.id.img).setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(img);
        }
        contentButtonNext.setOnClickListener(onClickListener);
    }

    /**
     * Each replace method installs a fresh instance without adding to the back stack. commit() is
     * scheduled, not immediate, so the lines after a call still run in this fragment.
     */
    private void replaceLoaderFragment() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new LoaderFragment(), "loaderFragment")
                .commit();
    }

    private void replaceContentFragment() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ContentFragment(), "contentFragment1")
                .commit();
    }

    private void replacePayWallFragment() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new PayWallFragment(), "payWallFragment")
                .commit();
    }

    /**
     * Read from the host activity's intent on each call, and the filter below calls it once per
     * item.
     */
    private String getContentKeyFromExtra() {
        return getActivity().getIntent().getStringExtra("category");
    }

    /**
     * Keeps items whose category type equals the extra, in dataList order; an unmatched extra
     * gives an empty list, not null.
     */
    private List<Data> getCurrentDataFromList() {
        return dataList.stream()
                .filter(data -> data.getCategoryType().equals(getContentKeyFromExtra()))
                .collect(Collectors.toList());
    }

    /**
     * Sends the current item's download URL (index mCounterClick - 1, since the counter was
     * already incremented) and an "ok" flag to the pay-wall activity. Like the direct URL path, it
     * then resets the counter and closes after the last item.
     */
    private void startPayWallActivity() {
        Intent intent = new Intent(getActivity(), PayWallActivity.class);
        intent.putExtra("downloaderurl", data
                .get(mCounterClick - 1).getDownloaderurl());
        intent.putExtra("ok", "ok");
        startActivity(intent);
        if (mCounterClick >= data.size()) {
            mCounterClick = 0;
            getActivity().finish();
        }
    }

    /**
     * Destroys Appodeal banner and native ads on every destroy, including for subscribers who
     * never set them up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Appodeal
        Appodeal.destroy(Appodeal.BANNER);
        Appodeal.destroy(Appodeal.NATIVE);
    }
}

/*
 * Offers the weekly subscription inside fragment_container. Price texts are built from string
 * resources, first with the resource price and then with each price SubscriptionProvider publishes
 * through LiveData; the button colour and main image come from SplashActivity.mData when set. One
 * click listener sends Continue to the purchase flow, "no" to a fresh ContentFragment, and the
 * policy and terms links to a browser chooser. onResume makes the root view take Back, which also
 * goes to a ContentFragment.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.fragments;

import static com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity.SUBSCRIPTION_WEEK_ID;
import static com.garralix.mcpemod.jennygirlmodmcpe.activity.SplashActivity.mData;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;

public class PayWallFragment extends Fragment {
    private Button payWallButtonContinue;
    private TextView payWallTextNo;
    private LinearLayout payWallTextTerms;
    private LinearLayout payWallTextPrivacyPolicy;
    private TextView payWallTextPrice;
    private TextView payWallTextBig;

    private View.OnClickListener onClickListener;

    private SubscriptionProvider subscriptionProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_pay_wall_craft_1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        payWallButtonContinue = view.findViewById(R.id.pay_wall_button_continue);
        payWallTextNo = view.findViewById(R.id.pay_wall_text_no);
        payWallTextTerms = view.findViewById(R.id.pay_wall_text_terms);
        payWallTextPrivacyPolicy = view.findViewById(R.id.pay_wall_text_privacy_policy);

        payWallTextPrice = view.findViewById(R.id.pay_wall_text_download_all);
        // Placeholder text with the price from resources, shown until the LiveData delivers one.
        String downloadAllText = getString(R.string.pay_wall_text_download_all_1) + " "
                + getString(R.string.pay_wall_sub_price) + " "
                + getString(R.string.pay_wall_text_download_all_2);
        payWallTextPrice.setText(downloadAllText);

        payWallTextBig = view.findViewById(R.id.pay_wall_text_big);
        String bigText = getString(R.string.pay_wall_text_big_1) + " "
                + getString(R.string.pay_wall_sub_price) + " "
                + getString(R.string.pay_wall_text_big_2);
        payWallTextBig.setText(bigText);

        subscriptionProvider = SubscriptionProvider.INSTANCE;
        // Runs for each published price while this view lives.
        subscriptionProvider.getSubPriceLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Same three-part layout as the defaults: prefix, price and suffix joined by
                // single spaces. Java concatenation turns a null price into the word "null".
                String downloadAllText = getString(R.string.pay_wall_text_download_all_1) + " "
                        + s + " "
                        + getString(R.string.pay_wall_text_download_all_2);
                payWallTextPrice.setText(downloadAllText);
                String bigText = getString(R.string.pay_wall_text_big_1) + " "
                        + s + " "
                        + getString(R.string.pay_wall_text_big_2);
                payWallTextBig.setText(bigText);
            }
        });

        // A set but unparsable colour string makes Color.parseColor throw
        // IllegalArgumentException, caught here, and the button gets the fixed fallback colour.
        // With no colour set, the layout's background stays.
        if (mData.getPaywallColor() != null) {
            String paywallColor = mData.getPaywallColor();
            int color;
            try {
                color = Color.parseColor(paywallColor);
            } catch (Exception ex) {
                color = Color.parseColor("#056FDD");
            }
            payWallButtonContinue.setBackgroundColor(color);
        }
        // Only a configured image replaces the layout's photo, and on failure Glide shows the
        // bundled default. Both listener methods return false, so Glide handles the result as if
        // no listener were attached.
        if (mData.getPaywallImg() != null) {
            ImageView payWallMainPhoto = view.findViewById(R.id.main_img);
            Glide.with(this).load(mData.getPaywallImg())
                    .error(R.drawable.pay_wall_main_default_photo)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(payWallMainPhoto);
        }
        // One listener serves four views and picks the action by view id.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pay_wall_button_continue:
                        // Starts the purchase for SUBSCRIPTION_WEEK_ID with the host activity;
                        // this fragment does not change screens itself here.
                        subscriptionProvider.startSubscription(getActivity(),
                                SUBSCRIPTION_WEEK_ID);
                        break;
                    case R.id.pay_wall_text_no:
                        // Declining shows a fresh ContentFragment under the tag ContentFragment
                        // also uses, reading the shared counter as it stands, with no back stack
                        // entry.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, new ContentFragment(),
                                        "contentFragment1")
                                .commit();
                        break;
                    case R.id.pay_wall_text_privacy_policy:
                        // Opens the policy page through an app chooser, when a URL is configured.
                        if (mData.getPolicyurl() != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(mData.getPolicyurl()));
                            startActivity(Intent.createChooser(browserIntent, "Google Play"));
                        }
                        break;
                    case R.id.pay_wall_text_terms:
                        // Terms follow the same rule as the policy link, and nothing happens when
                        // no URL is configured.
                        if (mData.getTermsurl() != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(mData.getTermsurl()));
                            startActivity(Intent.createChooser(browserIntent, "Google Play"));
                        }
                        break;
                }
            }
        };
        payWallButtonContinue.setOnClickListener(onClickListener);
        payWallTextNo.setOnClickListener(onClickListener);
        payWallTextTerms.setOnClickListener(onClickListener);
        payWallTextPrivacyPolicy.setOnClickListener(onClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus to receive key events;
        // doing this in onResume restores it each time the screen returns.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is acted on at key release and consumed, so the activity does not handle
                // it. Its press event returns false and passes through, and the release replaces
                // this screen with a ContentFragment.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, new ContentFragment(),
                                        "contentFragment1")
                                .commit();
                        return true;
                    }
                    return false;
                } else return false;
            }
        });
    }
}

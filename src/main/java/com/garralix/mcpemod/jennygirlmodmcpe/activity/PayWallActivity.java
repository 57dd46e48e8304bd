/*
 * Shows the subscription offer. Its button colour and header image come from the splash data when
 * it provides them. Price text is first built from a bundled price string and is rebuilt whenever
 * the subscription provider's price LiveData changes. Four taps are handled: continue starts the
 * weekly subscription, "no" leaves the screen, and the terms and privacy links open in a browser.
 * The intent extras "ok", "downloaderurl" and "fromSplashInter" decide where leaving goes, both
 * for the "no" tap and for back.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;

public class PayWallActivity extends AppCompatActivity {

    private TextView payWallTextBig, payWallTextPrice;

    private Button payWallButtonContinue;
    private LinearLayout payWallTextTerms, payWallTextPrivacyPolicy;
    private TextView payWallTextNo;
    private View.OnClickListener onClickListener;

    /**
     * Each value stays "" when its extra is absent, and every later check compares against ""
     * rather than null.
     */
    private String downloaderUrl = "", okFlag = "", fromSplashInter = "";

    private SubscriptionProvider subscriptionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pay_wall_craft_1);

        payWallButtonContinue = findViewById(R.id.pay_wall_button_continue);
        payWallTextNo = findViewById(R.id.pay_wall_text_no);

        payWallTextTerms = findViewById(R.id.pay_wall_text_terms);
        payWallTextPrivacyPolicy = findViewById(R.id.pay_wall_text_privacy_policy);

        payWallTextPrice = findViewById(R.id.pay_wall_text_download_all);
        // The text is built as part one, a space, the price and a space, then part two. This
        // bundled-price version shows until the LiveData below delivers a value.
        String bigTextSt = getString(R.string.pay_wall_text_download_all_1) + " " +
                getString(R.string.pay_wall_sub_price) + " " +
                getString(R.string.pay_wall_text_download_all_2);
        payWallTextPrice.setText(bigTextSt);

        payWallTextBig = findViewById(R.id.pay_wall_text_big);
        bigTextSt = getString(R.string.pay_wall_text_big_1) + " " +
                getString(R.string.pay_wall_sub_price) + " " +
                getString(R.string.pay_wall_text_big_2);
        payWallTextBig.setText(bigTextSt);

        Intent intent = getIntent();
        // Each extra is copied only when present, so a missing extra leaves the field at "" and
        // never null.
        if(intent.getStringExtra("downloaderurl") != null) {
            downloaderUrl = intent.getStringExtra("downloaderurl");
        }
        if(intent.getStringExtra("ok") != null) {
            okFlag = intent.getStringExtra("ok");
        }
        if(intent.getStringExtra("fromSplashInter") != null) {
            fromSplashInter = intent.getStringExtra("fromSplashInter");
        }

        subscriptionProvider = SubscriptionProvider.INSTANCE;

        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        // Each new price string s rebuilds both texts in the same part-price-part pattern.
        subscriptionProvider.getSubPriceLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                String bigTextSt = getString(R.string.pay_wall_text_download_all_1) + " " +
                        s + " " +
                        getString(R.string.pay_wall_text_download_all_2);
                payWallTextPrice.setText(bigTextSt);

                bigTextSt = getString(R.string.pay_wall_text_big_1) + " " +
                        s + " " +
                        getString(R.string.pay_wall_text_big_2);
                payWallTextBig.setText(bigTextSt);
            }
        });

        // Applied only when a colour is configured; otherwise the layout's own button colour
        // stays.
        if (SplashActivity.mData.getPaywallColor() != null) {
            String mColor = SplashActivity.mData.getPaywallColor();
            int color;
            try {
                // parseColor throws on text it cannot read, so a malformed value falls back to the
                // fixed colour below rather than crashing the screen.
                color = Color.parseColor(mColor);
            } catch (Exception e) {
                color = Color.parseColor("#30B92D");
            }
            payWallButtonContinue.setBackgroundColor(color);
        }

        if(SplashActivity.mData.getPaywallImg() != null) {
            ImageView mainImage = findViewById(R.id.main_img);
            // Glide loads the image into main_img and shows the bundled default photo if loading
            // fails. Both listener methods return false, so Glide still sets the result or the
            // error image itself.
            Glide.with(this)
                    .load(SplashActivity.mData.getPaywallImg())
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
                    }).into(mainImage);
        }

        // One listener serves all four views and chooses its action by the tapped view's id.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.pay_wall_button_continue:
                        //start SUBSCRIPTION_WEEK
                        subscriptionProvider.startSubscription(PayWallActivity.this, SplashActivity.SUBSCRIPTION_WEEK_ID);
                        break;
                    case R.id.pay_wall_text_no:
                        // With no "ok" extra, "no" opens MainActivity without finishing this
                        // screen, so back from MainActivity can return here.
                        if(okFlag.equals("")) {
                            Intent intent = new Intent(PayWallActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            // With "ok" set, a non-empty downloader URL is opened as a view intent
                            // first. This screen finishes either way.
                            if(!downloaderUrl.equals("")) {
                                Intent play = new Intent(Intent.ACTION_VIEW);
                                play.setData(Uri.parse(downloaderUrl));
                                startActivity(play);
                            }
                            finish();
                        }
                        break;
                    case R.id.pay_wall_text_terms:
                        // Each link opens only when its URL is configured, through a chooser
                        // titled "Google Play"; the policy link below follows the same rule.
                        if(SplashActivity.mData.getTermsurl() != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(SplashActivity.mData.getTermsurl()));
                            startActivity(Intent.createChooser(browserIntent, "Google Play"));
                        }
                        break;
                    case R.id.pay_wall_text_privacy_policy:
                        if(SplashActivity.mData.getPolicyurl() != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(SplashActivity.mData.getPolicyurl()));
                            startActivity(Intent.createChooser(browserIntent, "Google Play"));
                        }
                        break;
                    default:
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
    public void onBackPressed() {
        // As the task root, back opens MainActivity so the user is not dropped out of the app.
        if(isTaskRoot()) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        } else {
            // Otherwise the checks run in order: a downloader URL is opened first, then a
            // splash-interstitial origin goes to MainActivity, and only with neither does the
            // default back run.
            if(!downloaderUrl.equals("")) {
                Intent play = new Intent(Intent.ACTION_VIEW);
                play.setData(Uri.parse(downloaderUrl));
                startActivity(play);
            } else {
                // The extra must hold exactly "fromSplashInter" to take this path; any other value
                // falls through to the default back.
                if(fromSplashInter.equals("fromSplashInter")) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    super.onBackPressed();
                }
            }
        }
        // Every path ends by finishing this screen, so the paywall never stays behind the screen
        // it opened.
        finish();
    }
}

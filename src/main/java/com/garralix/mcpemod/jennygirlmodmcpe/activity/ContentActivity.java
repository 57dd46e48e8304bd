/*
 * Fills one fragment container in a full-screen window and picks its first fragment once, at first
 * creation. A LoaderFragment is used when the splash data asks for a start interstitial and the
 * user has no subscription; otherwise a ContentFragment is used.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.ContentFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.fragments.LoaderFragment;
import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.ICommonActivity;
import com.garralix.mcpemod.jennygirlmodmcpe.utility.SubscriptionProvider;

public class ContentActivity extends AppCompatActivity implements ICommonActivity {
    /**
     * Static, so the count outlives this activity and is shared across the process; going back
     * resets it to 0.
     */
    public static int mCounterClick = 0;
    private SubscriptionProvider subscriptionProvider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_content);

        subscriptionProvider = SubscriptionProvider.INSTANCE;

        if (SplashActivity.mData.isStartInter() && !subscriptionProvider.checkHasSubscription()) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // already placed, and replacing it here would throw away its state.
            if (savedInstanceState == null) {
                LoaderFragment fragment = new LoaderFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, "loaderFragment").commit();

            }
        }else {
            if(savedInstanceState == null) {
                ContentFragment fragment = new ContentFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, "contentFragment1").commit();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reset after the default back handling, so the next visit starts counting from 0.
        mCounterClick = 0;
    }
}

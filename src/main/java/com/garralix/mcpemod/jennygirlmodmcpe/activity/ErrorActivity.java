/*
 * Inflates R.layout.activity_error and does nothing more: it reads no intent extras, keeps no
 * state and offers no way onward from its own code.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garralix.mcpemod.jennygirlmodmcpe.R;

/**
 * Shown by SplashActivity instead of the app when the settings hold no content.
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
    }
}

/*
 * Hook an activity implements to build its views from the saved-state Bundle.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

import android.os.Bundle;

public interface ICommonActivity {

    void initView(Bundle savedInstanceState);
}

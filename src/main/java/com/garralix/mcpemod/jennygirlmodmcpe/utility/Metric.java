/*
 * Wraps AppMetrica start-up: the constructor only stores the context, application and API key, and
 * nothing is reported until initAppMetrica is called.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.app.Application;
import android.content.Context;

import com.garralix.mcpemod.jennygirlmodmcpe.interfaces.IMetric;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class Metric implements IMetric {
    private Context context;
    private Application application;
    private String apiKey;

    public Metric(Context context, Application application, String api) {
        this.context = context;
        this.application = application;
        this.apiKey = api;
    }

    /**
     * Activates the SDK with location tracking off, then hooks the application so activity
     * lifecycle events are reported automatically.
     */
    @Override
    public void initAppMetrica() {
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(apiKey)
                .withLocationTracking(false)
                .build();
        YandexMetrica.activate(this.context, config);
        YandexMetrica.enableActivityAutoTracking(this.application);
    }
}

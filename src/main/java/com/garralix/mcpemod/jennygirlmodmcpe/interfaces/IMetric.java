/*
 * Setup hook with no arguments that an implementer runs to start metrics.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.interfaces;

public interface IMetric {

    void initAppMetrica();
}

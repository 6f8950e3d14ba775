/*
 * Returns a fixed sample rate of 1.0 for either value of productionRuntime.
 */
package org.caldavo.apertureprops.telemetry;

public final class SentrySampleRates {
    private static final double SAMPLE_RATE = 1.0;

    private SentrySampleRates() {
    }

    public static double forProductionRuntime(boolean productionRuntime) {
        return SAMPLE_RATE;
    }
}

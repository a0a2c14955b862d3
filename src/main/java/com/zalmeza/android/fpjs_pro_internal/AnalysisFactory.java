/*
 * Declares a contract that turns a byte payload and LocationRequest settings into an Outcome, plus
 * a Request holder pairing a config with a PlatformType.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface AnalysisFactory {
    Outcome analyze(byte[] payload, LocationRequest settings);

    public static final class Request {
        final LocationRequest config;
        final PlatformType platform;

        public Request(LocationRequest config, PlatformType platform) {
            this.config = config;
            this.platform = platform;
        }
    }
}

package com.heytap.msp.mobad.api.params;

import android.view.View;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's splash settings,
 * an ad service that is not rebuilt: the fetch timeout and the app's own bottom area shown under the ad.
 */
public final class SplashAdParams {
    private final long fetchTimeout;
    private final View bottomArea;

    private SplashAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        bottomArea = builder.bottomArea;
    }

    public View getBottomArea() {
        return bottomArea;
    }

    public static final class Builder {
        private long fetchTimeout;
        private View bottomArea;

        public Builder setFetchTimeout(long millis) {
            fetchTimeout = millis;
            return this;
        }

        public Builder setBottomArea(View view) {
            bottomArea = view;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}

package com.heytap.msp.mobad.api;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's init settings, an ad
 * service that is not rebuilt: the code builds them with no settings.
 */
public final class InitParams {
    private InitParams() {
    }

    public static final class Builder {
        public InitParams build() {
            return new InitParams();
        }
    }
}

package app.sdk.core.api.holder.pair;

import app.sdk.core.api.market.model.MarketType;

@Deprecated
public class SdkService {

    public final Handle enabled;
    public final MarketType marketType;

    /**
     * Stores both arguments without null checks, so either field and its getter may return null.
     */
    public SdkService(
            final Handle enabled,
            final MarketType marketType
    ) {
        this.enabled = enabled;
        this.marketType = marketType;
    }

    public final Handle getEnabled() {
        return this.enabled;
    }

    public final MarketType getMarketType() {
        return this.marketType;
    }

}

/*
 * Pairs a Handle with a MarketType, both fixed at construction and readable through either the
 * public final fields or the matching getters.
 */
package app.sdk.core.api.holder.pair;

import app.sdk.core.api.market.model.MarketType;

@Deprecated
public class SdkService {

    public final Handle handle;
    public final MarketType marketType;

    /**
     * Stores both arguments as given, with no null check, so either field may be null.
     */
    public SdkService(
            final Handle handle,
            final MarketType marketType
    ) {
        this.handle = handle;
        this.marketType = marketType;
    }

    public final Handle getHandle() {
        return this.handle;
    }

    public final MarketType getMarketType() {
        return this.marketType;
    }

}

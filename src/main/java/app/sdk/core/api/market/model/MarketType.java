package app.sdk.core.api.market.model;

/** The market a service pair (SdkService) is for; a type only. */
public class MarketType {
}

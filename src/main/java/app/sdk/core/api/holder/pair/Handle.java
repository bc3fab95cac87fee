package app.sdk.core.api.holder.pair;

/** The handle of a service pair (SdkService); a type only. */
public class Handle {
}

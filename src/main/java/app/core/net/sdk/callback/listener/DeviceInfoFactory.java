/*
 * Declares one callback method through which callers pass a boolean high-risk flag.
 */
package app.core.net.sdk.callback.listener;

public interface DeviceInfoFactory {
    void setRiskFlag(boolean highRisk);
}

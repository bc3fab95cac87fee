package app.service;

import app.core.net.sdk.callback.listener.DeviceInfoFactory;

/** The device service that com.evsarix.ads.AdServiceMapHolder registers. */
public class StartupServiceImpl implements DeviceInfoFactory {
    @Override
    public void setRiskFlag(boolean highRisk) {
    }
}

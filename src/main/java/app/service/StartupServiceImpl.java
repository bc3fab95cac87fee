package app.service;

import app.core.net.sdk.callback.listener.DeviceInfoFactory;

/** The device service that com.evsarix.ads.AdServiceMapHolder registers: keeps the risk flag it is given. */
public class StartupServiceImpl implements DeviceInfoFactory {
    private volatile boolean riskFlag;

    @Override
    public void setRiskFlag(boolean highRisk) {
        riskFlag = highRisk;
    }
}

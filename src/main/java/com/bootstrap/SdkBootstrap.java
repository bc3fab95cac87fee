package com.bootstrap;

import com.wx.tvc.TrackerManager;

import app.stats.report.AppContextHolder;

/** Starts the SDKs the analytics plugins stand on: the tracker hub's trackers, before AnalyticsHub inits its plugins. */
public final class SdkBootstrap {
    private SdkBootstrap() {}

    public static void initialize() {
        TrackerManager.getInstance().init(AppContextHolder.getInstance().getContext());
    }
}

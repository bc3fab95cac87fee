package app.core.finder.impl;

import java.util.concurrent.ConcurrentHashMap;

import app.core.net.sdk.callback.listener.AdSourceFinder;

/** Keeps the placement each tracked ad came from, under its type tag, and finds whether a placement has one. */
public class AdSourceFinderImpl implements AdSourceFinder {
    private final ConcurrentHashMap<String, Integer> sources = new ConcurrentHashMap<>();

    @Override
    public boolean resolve(String placement) {
        return placement != null && sources.containsKey(placement);
    }

    @Override
    public void record(Integer tag, String placement) {
        if (placement != null && tag != null) {
            sources.put(placement, tag);
        }
    }
}

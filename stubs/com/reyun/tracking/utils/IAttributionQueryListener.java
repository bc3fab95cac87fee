package com.reyun.tracking.utils;

/**
 * Stand-in for Reyun tracking's attribution listener,
 * which cannot be had here: it receives the status and result text of an attribution query.
 */
public interface IAttributionQueryListener {
    void onComplete(int status, String result);
}

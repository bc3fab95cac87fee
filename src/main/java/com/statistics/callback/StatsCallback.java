/*
 * An interface that declares no methods.
 */
package com.statistics.callback;

public interface StatsCallback {
}

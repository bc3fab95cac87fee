/*
 * An empty public class that declares no fields or methods.
 */
package com.monitor;

public class MonitorModule {
}

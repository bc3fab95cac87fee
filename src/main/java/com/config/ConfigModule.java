/*
 * An empty public class; it holds no state and no behaviour.
 */
package com.config;

public class ConfigModule {
}

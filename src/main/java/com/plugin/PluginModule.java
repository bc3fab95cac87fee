/*
 * An empty public class declaring no fields, constructors or methods.
 */
package com.plugin;

public class PluginModule {
}

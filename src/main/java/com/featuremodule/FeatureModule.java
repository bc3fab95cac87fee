/*
 * An empty public class with no fields, constructors or methods.
 */
package com.featuremodule;

public class FeatureModule {
}

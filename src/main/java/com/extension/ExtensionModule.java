/*
 * An empty public class that has no members of its own.
 */
package com.extension;

public class ExtensionModule {
}

/*
 * An empty public class with no members beyond the default.
 */
package com.launch;

public class LaunchHelper {
}

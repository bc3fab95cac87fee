/*
 * An empty public class with no fields or methods declared.
 */
package com.initializer;

public class InitModule {
}

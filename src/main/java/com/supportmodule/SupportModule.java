/*
 * An empty class with no fields or methods beyond its default constructor.
 */
package com.supportmodule;

public class SupportModule {
}

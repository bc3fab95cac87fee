/*
 * An empty class with no fields or methods beyond its default constructor.
 */
package com.updater;

public class UpdateChecker {
}

/*
 * Holds a public, mutable array of classes that starts empty rather than null.
 */
package com.app.util;

public class ClassListHolder
{
    public Class[] clzz = new Class[0];
}

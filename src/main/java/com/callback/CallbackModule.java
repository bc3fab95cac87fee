/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.callback;

public class CallbackModule {
}

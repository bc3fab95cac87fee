/*
 * An empty public class; it carries no state or behaviour.
 */
package com.gamesdk.bridge;

public class PaymentPlugin {
}

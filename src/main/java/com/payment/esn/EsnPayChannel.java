/*
 * An empty public class; it has no state and no behaviour.
 */
package com.payment.esn;

public class EsnPayChannel {
}

/*
 * An empty public class with nothing beyond the default constructor.
 */
package com.paymentsdk;

public class PaymentSdk {
}

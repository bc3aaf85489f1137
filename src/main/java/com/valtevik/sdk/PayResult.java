/*
 * Empty result object handed to ISdkListener.onPayResult; it holds no payment details.
 */
package com.valtevik.sdk;

public class PayResult {
}

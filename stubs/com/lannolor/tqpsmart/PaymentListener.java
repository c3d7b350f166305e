/*
 * Stand-in for the TQPSmart billing SDK's payment listener (com.lannolor.tqpsmart), not the SDK.
 */
package com.lannolor.tqpsmart;

public interface PaymentListener {
	/** 1 is a completed payment; any other status is not. */
	void notifyPaymentStatus(int status);
}

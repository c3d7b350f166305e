/*
 * Stand-in for the TQPSmart billing SDK (com.lannolor.tqpsmart), not the SDK: no shop, no payment.
 * Its catalogue is what a caller gave it, and its payment dialog answers unpaid (status 8, the
 * dialog was left) unless a test's own call to setPaymentStatus says otherwise.
 */
package com.lannolor.tqpsmart;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TQPSmartApplication {
	private static final String TAG = "TQPSmart";
	private static TQPSmartApplication instance;

	private final Context context;
	private final List<PaymentListener> listeners = new ArrayList<PaymentListener>();
	private final String sid = UUID.randomUUID().toString();
	private VirtualGoodDetails[] virtualGoods = new VirtualGoodDetails[0];
	private int paymentStatus = 8;

	private TQPSmartApplication(Context context) {
		this.context = context;
	}

	/** One instance for each activity that asks. */
	public static synchronized TQPSmartApplication getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new TQPSmartApplication(context);
		}
		return instance;
	}

	/** Sets the catalogue that getVirtualGoodDetails returns. */
	public void setVirtualGoodDetails(VirtualGoodDetails... goods) {
		virtualGoods = goods.clone();
	}

	/** Sets the status the next payment dialogs answer; only tests call this. */
	public void setPaymentStatus(int status) {
		paymentStatus = status;
	}

	public void addPaymentListener(PaymentListener listener) {
		listeners.add(listener);
	}

	public void showAdvertisementDialog(boolean fullscreen) {
		Log.i(TAG, "showAdvertisementDialog fullscreen=" + fullscreen);
	}

	public VirtualGoodDetails[] getVirtualGoodDetails() {
		return virtualGoods.clone();
	}

	public void showVirtualGoodPaymentDialog(VirtualGoodDetails virtualGood) {
		Log.i(TAG, "showVirtualGoodPaymentDialog " + virtualGood.getId() + " status=" + paymentStatus);
		for (PaymentListener listener : new ArrayList<PaymentListener>(listeners)) {
			listener.notifyPaymentStatus(paymentStatus);
		}
	}

	public void notifyQuit() {
		Log.i(TAG, "notifyQuit");
	}

	public String getSID() {
		return sid;
	}
}

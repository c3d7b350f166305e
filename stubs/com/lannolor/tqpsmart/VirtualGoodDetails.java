/*
 * Stand-in for the TQPSmart billing SDK's virtual good (com.lannolor.tqpsmart), not the SDK: one
 * entry of the catalogue that the caller gave TQPSmartApplication.
 */
package com.lannolor.tqpsmart;

public class VirtualGoodDetails {
	private final String id;
	private final String quantity;
	private final String tariff;
	private final String currency;

	public VirtualGoodDetails(String id, String quantity, String tariff, String currency) {
		this.id = id;
		this.quantity = quantity;
		this.tariff = tariff;
		this.currency = currency;
	}

	public String getId() {
		return id;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTariff() {
		return tariff;
	}

	public String getCurrency() {
		return currency;
	}
}

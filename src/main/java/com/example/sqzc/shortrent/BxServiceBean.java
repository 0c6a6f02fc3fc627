/*
 * Holds one service line as eight strings: ID, name, price, quantity, total fee, a before-rental
 * marker, type and unit. Values are kept exactly as given, and nothing here parses or checks them.
 */
package com.example.sqzc.shortrent;

public class BxServiceBean {
	private String OptionalServiceID;
	private String OptionalServiceName;
	private String Price;
	private String Qty;
	private String TotalFee;
	private String IsBeforeRental;
	private String Type;
	private String Unit;
	public String getOptionalServiceID() {
		return OptionalServiceID;
	}
	public void setOptionalServiceID(String optionalServiceID) {
		OptionalServiceID = optionalServiceID;
	}
	public String getOptionalServiceName() {
		return OptionalServiceName;
	}
	public void setOptionalServiceName(String optionalServiceName) {
		OptionalServiceName = optionalServiceName;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	/**
	 * TotalFee is stored as given and is not worked out here from Price and Qty.
	 */
	public String getTotalFee() {
		return TotalFee;
	}
	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}
	/**
	 * Held as a String like the other fields, so any test of it is a string comparison done by the
	 * caller.
	 */
	public String getIsBeforeRental() {
		return IsBeforeRental;
	}
	public void setIsBeforeRental(String isBeforeRental) {
		IsBeforeRental = isBeforeRental;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	@Override
	public String toString() {
		return "BxServiceBean [OptionalServiceID=" + OptionalServiceID
				+ ", OptionalServiceName=" + OptionalServiceName + ", Price="
				+ Price + ", Qty=" + Qty + ", TotalFee=" + TotalFee
				+ ", IsBeforeRental=" + IsBeforeRental + ", Type=" + Type
				+ ", Unit=" + Unit + "]";
	}
	/**
	 * The only constructor takes every field, so each instance starts with all eight values. A
	 * null argument is stored as null.
	 */
	public BxServiceBean(String optionalServiceID, String optionalServiceName,
			String price, String qty, String totalFee, String isBeforeRental,
			String type, String unit) {
		super();
		OptionalServiceID = optionalServiceID;
		OptionalServiceName = optionalServiceName;
		Price = price;
		Qty = qty;
		TotalFee = totalFee;
		IsBeforeRental = isBeforeRental;
		Type = type;
		Unit = unit;
	}
	
}

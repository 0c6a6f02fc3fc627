/*
 * Holds one optional-service line of an order as ten String fields, set by the all-arguments
 * constructor and read or replaced through getters and setters. Nothing is parsed, checked or
 * derived, so values that look numeric, such as price, total fee and quantity, stay as whatever
 * text the caller supplied.
 */
package com.example.sqzc.discount;

public class Bxbean {
	/**
	 * These fields have no access modifier, so any class in this package can read or overwrite
	 * them directly without going through the setters.
	 */
	String OrderServiceOptionalID;
	String MainOrderID;
	String OptionalServiceID;
	String OptionalServiceName;
	String Price;
	/**
	 * TotalFee is stored exactly as given; nothing here computes it from Price and Qty or checks
	 * that the three agree.
	 */
	String TotalFee;
	String IsBeforeRental;
	String Qty;
	String Type;
	String Unit;
	/**
	 * Copies each argument into the field at the same position with no null or format checks, so a
	 * null argument leaves its field null.
	 */
	public Bxbean(String orderServiceOptionalID, String mainOrderID,
			String optionalServiceID, String optionalServiceName,
			String price, String totalFee, String isBeforeRental, String qty,
			String type, String unit) {
		super();
		OrderServiceOptionalID = orderServiceOptionalID;
		MainOrderID = mainOrderID;
		OptionalServiceID = optionalServiceID;
		OptionalServiceName = optionalServiceName;
		Price = price;
		TotalFee = totalFee;
		IsBeforeRental = isBeforeRental;
		Qty = qty;
		Type = type;
		Unit = unit;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order; Java string concatenation renders a null
		// field as the text null instead of throwing.
		return "Kxbean [OrderServiceOptionalID=" + OrderServiceOptionalID
				+ ", MainOrderID=" + MainOrderID + ", OptionalServiceID="
				+ OptionalServiceID + ", OptionalServiceName="
				+ OptionalServiceName + ", Price=" + Price + ", TotalFee="
				+ TotalFee + ", IsBeforeRental=" + IsBeforeRental + ", Qty="
				+ Qty + ", Type=" + Type + ", Unit=" + Unit + "]";
	}
	public String getOrderServiceOptionalID() {
		return OrderServiceOptionalID;
	}
	public void setOrderServiceOptionalID(String orderServiceOptionalID) {
		OrderServiceOptionalID = orderServiceOptionalID;
	}
	public String getMainOrderID() {
		return MainOrderID;
	}
	public void setMainOrderID(String mainOrderID) {
		MainOrderID = mainOrderID;
	}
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
	public String getTotalFee() {
		return TotalFee;
	}
	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}
	public String getIsBeforeRental() {
		return IsBeforeRental;
	}
	public void setIsBeforeRental(String isBeforeRental) {
		IsBeforeRental = isBeforeRental;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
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
	
}

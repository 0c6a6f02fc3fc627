/*
 * Holds one optional service's name, price and week as plain strings, set through either
 * constructor or the setters, with no checks or conversion.
 */
package com.example.sqzc.shortrent;

public class AvgPriceBean {
	private String OptionalServiceName;
	private String Price;
	private String week;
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
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	/**
	 * Prints all three fields, for debugging output.
	 */
	@Override
	public String toString() {
		return "AvgPriceBean [OptionalServiceName=" + OptionalServiceName
				+ ", Price=" + Price + ", week=" + week + "]";
	}
	public AvgPriceBean(String optionalServiceName, String price, String week) {
		super();
		OptionalServiceName = optionalServiceName;
		Price = price;
		this.week = week;
	}
	public AvgPriceBean() {
		super();
	}
	
	
}

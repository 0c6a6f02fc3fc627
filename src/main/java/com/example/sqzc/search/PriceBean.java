/*
 * Holds one price band, an id with a minimum and a maximum, all as Strings, plus a flage value
 * that defaults to "1". PriceAdapter shows min and max as the row label and collects the id for
 * checked rows.
 */
package com.example.sqzc.search;

public class PriceBean {
	// 价格id
	private String CarPriceID;
	// 最小价格
	private String CarMinPrice;
	// 最大价格
	private String CarMaxPrice;
	
	/**
	 * Defaults to "1"; only the four-argument constructor or setFlage changes it.
	 */
	private String flage="1";
	

	public String getFlage() {
		return flage;
	}
	public void setFlage(String flage) {
		this.flage = flage;
	}
	/**
	 * The id, not the range, is what PriceAdapter.getCarPrice joins for each checked row.
	 */
	public String getCarPriceID() {
		return CarPriceID;
	}
	public void setCarPriceID(String carPriceID) {
		CarPriceID = carPriceID;
	}
	/**
	 * Min and max are kept as text, so any numeric comparison must parse them first.
	 */
	public String getCarMinPrice() {
		return CarMinPrice;
	}
	public void setCarMinPrice(String carMinPrice) {
		CarMinPrice = carMinPrice;
	}
	public String getCarMaxPrice() {
		return CarMaxPrice;
	}
	public void setCarMaxPrice(String carMaxPrice) {
		CarMaxPrice = carMaxPrice;
	}
	/**
	 * Leaves flage at its default "1".
	 */
	public PriceBean(String carPriceID, String carMinPrice, String carMaxPrice) {
		super();
		CarPriceID = carPriceID;
		CarMinPrice = carMinPrice;
		CarMaxPrice = carMaxPrice;
	}
	/**
	 * Same as the three-argument form but replaces flage with the fourth argument.
	 */
	public PriceBean(String carPriceID, String carMinPrice, String carMaxPrice,
			String falge) {
		super();
		CarPriceID = carPriceID;
		CarMinPrice = carMinPrice;
		CarMaxPrice = carMaxPrice;
		this.flage = falge;
	}
	@Override
	public String toString() {
		return "PriceBean [CarPriceID=" + CarPriceID + ", CarMinPrice="
				+ CarMinPrice + ", CarMaxPrice=" + CarMaxPrice + ", flage="
				+ flage + "]";
	}
	
}

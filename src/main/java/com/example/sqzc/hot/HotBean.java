/*
 * Holds one offer row as the hot-offers response gives it, with every value kept as a String.
 * HotActivity.hot() builds it through the all-fields constructor. HotAdapter reads the name,
 * description, AvgPrice, ImageName7, Count and CarTypeID, and SortDown and SortUp parse AvgPrice
 * to int.
 */
package com.example.sqzc.hot;

public class HotBean {
	private String CarTypeID;
	private String CarTypeName;
	private String ImageName5;
	/**
	 * Passed to Picasso as the load path for the row's car image.
	 */
	private String ImageName7;
	private String CarTypeDescription;
	private String MD_SEAT;
	private String CityID;
	/**
	 * Displayed as-is and compared numerically by the sorters, so it must hold an integer string
	 * such as "120".
	 */
	private String AvgPrice;
	private String TotalPrice;
	/**
	 * Stock count as text. HotAdapter compares it to "0" to mark the row as rented out and remove
	 * its booking click.
	 */
	private String Count;
	private String IsClose;

	public String getCarTypeID() {
		return CarTypeID;
	}

	public void setCarTypeID(String carTypeID) {
		CarTypeID = carTypeID;
	}

	public String getCarTypeName() {
		return CarTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}

	public String getImageName5() {
		return ImageName5;
	}

	public void setImageName5(String imageName5) {
		ImageName5 = imageName5;
	}

	public String getImageName7() {
		return ImageName7;
	}

	public void setImageName7(String imageName7) {
		ImageName7 = imageName7;
	}

	public String getCarTypeDescription() {
		return CarTypeDescription;
	}

	public void setCarTypeDescription(String carTypeDescription) {
		CarTypeDescription = carTypeDescription;
	}

	public String getMD_SEAT() {
		return MD_SEAT;
	}

	public void setMD_SEAT(String mD_SEAT) {
		MD_SEAT = mD_SEAT;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getAvgPrice() {
		return AvgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		AvgPrice = avgPrice;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getIsClose() {
		return IsClose;
	}

	public void setIsClose(String isClose) {
		IsClose = isClose;
	}

	@Override
	public String toString() {
		return "HotBean [CarTypeID=" + CarTypeID + ", CarTypeName="
				+ CarTypeName + ", ImageName5=" + ImageName5 + ", ImageName7="
				+ ImageName7 + ", CarTypeDescription=" + CarTypeDescription
				+ ", MD_SEAT=" + MD_SEAT + ", CityID=" + CityID
				+ ", AvgPrice=" + AvgPrice + ", TotalPrice=" + TotalPrice
				+ ", Count=" + Count + ", IsClose=" + IsClose + "]";
	}

	/**
	 * The parameter order matches the order in which hot() reads the JSON keys, and all eleven are
	 * Strings, so two swapped arguments still compile.
	 */
	public HotBean(String carTypeID, String carTypeName, String imageName5,
			String imageName7, String carTypeDescription, String mD_SEAT,
			String cityID, String avgPrice, String totalPrice, String count,
			String isClose) {
		super();
		CarTypeID = carTypeID;
		CarTypeName = carTypeName;
		ImageName5 = imageName5;
		ImageName7 = imageName7;
		CarTypeDescription = carTypeDescription;
		MD_SEAT = mD_SEAT;
		CityID = cityID;
		AvgPrice = avgPrice;
		TotalPrice = totalPrice;
		Count = count;
		IsClose = isClose;
	}
}

/*
 * Holds one car-type row with fifteen string fields, including store, car type, level, seat,
 * image, sort, price, count and IsClose values. The constructor sets them all at once and each
 * field also has a getter and a setter. The fields have package access, so classes in this package
 * can read and change them without the accessors. All values, including the prices and the count,
 * are kept as text, so callers must parse them before doing any arithmetic.
 */
package com.example.sqzc.shortrent;

public class ShortChooseBean {
	/**
	 * Package-private, like the other fields below, so same-package code can change a row without
	 * calling a setter.
	 */
	String StoreID;
	String CarTypeID;
	String CarTypeName;
	String CarLevelID;
	String Name;
	String CarLevelName;
	String MD_SEAT;
	String CarTypeDescription;
	String ImageName5;
	String ImageName7;
	String Sort;
	/**
	 * AvgPrice and TotalPrice are stored as received, with no check that they are numeric, so a
	 * parse can fail later.
	 */
	String AvgPrice;
	String TotalPrice;
	String Count;
	String IsClose;
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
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
	public String getCarLevelID() {
		return CarLevelID;
	}
	public void setCarLevelID(String carLevelID) {
		CarLevelID = carLevelID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCarLevelName() {
		return CarLevelName;
	}
	public void setCarLevelName(String carLevelName) {
		CarLevelName = carLevelName;
	}
	public String getMD_SEAT() {
		return MD_SEAT;
	}
	public void setMD_SEAT(String mD_SEAT) {
		MD_SEAT = mD_SEAT;
	}
	public String getCarTypeDescription() {
		return CarTypeDescription;
	}
	public void setCarTypeDescription(String carTypeDescription) {
		CarTypeDescription = carTypeDescription;
	}
	public String getImageName5() {
		return ImageName5;
	}
	public void setImageName5(String imageName5) {
		ImageName5 = imageName5;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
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
		return "ShortChooseBean [StoreID=" + StoreID + ", CarTypeID="
				+ CarTypeID + ", CarTypeName=" + CarTypeName + ", CarLevelID="
				+ CarLevelID + ", Name=" + Name + ", CarLevelName="
				+ CarLevelName + ", MD_SEAT=" + MD_SEAT
				+ ", CarTypeDescription=" + CarTypeDescription
				+ ", ImageName5=" + ImageName5 + ", ImageName7=" + ImageName7
				+ ", Sort=" + Sort + ", AvgPrice=" + AvgPrice + ", TotalPrice="
				+ TotalPrice + ", Count=" + Count + ", IsClose=" + IsClose
				+ "]";
	}
	/**
	 * This accessor pair sits below toString, apart from the others, but works like them.
	 */
	public String getImageName7() {
		return ImageName7;
	}
	public void setImageName7(String imageName7) {
		ImageName7 = imageName7;
	}
	/**
	 * Fifteen positional String parameters follow the field order, so two adjacent arguments can
	 * be swapped without a compile error. Each value is stored as given, with no validation, and
	 * null is allowed.
	 */
	public ShortChooseBean(String storeID, String carTypeID,
			String carTypeName, String carLevelID, String name,
			String carLevelName, String mD_SEAT, String carTypeDescription,
			String imageName5, String imageName7, String sort, String avgPrice,
			String totalPrice, String count, String isClose) {
		StoreID = storeID;
		CarTypeID = carTypeID;
		CarTypeName = carTypeName;
		CarLevelID = carLevelID;
		Name = name;
		CarLevelName = carLevelName;
		MD_SEAT = mD_SEAT;
		CarTypeDescription = carTypeDescription;
		ImageName5 = imageName5;
		ImageName7 = imageName7;
		Sort = sort;
		AvgPrice = avgPrice;
		TotalPrice = totalPrice;
		Count = count;
		IsClose = isClose;
	}
	
	
}

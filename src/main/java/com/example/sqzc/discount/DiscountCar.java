/*
 * Carries one car type's listing data for a store as fifteen private String fields, set through
 * either constructor and accessed through getters and setters. The two constructors differ only in
 * DISPLAC: the fourteen-argument form leaves it null, so callers that need it must use the
 * fifteen-argument form or call setDISPLAC afterwards. No field is parsed or validated, so prices,
 * counts, seat numbers and sort keys all remain text.
 */
package com.example.sqzc.discount;

public class DiscountCar {
	private String StoreID;
	private String CarTypeID ;
	private String CarTypeName ;
	private String CarLevelID ;
	private String Name ;
	private String CarLevelName ;
	private String MD_SEAT ;
	private String CarTypeDescription ;
	private String ImageName5 ;
	/**
	 * Sort is kept as a String, so any ordering done on it as text compares character by
	 * character; for example "10" sorts before "9".
	 */
	private String Sort ;
	/**
	 * AvgPrice, TotalPrice and Count are independent values; nothing here derives one from the
	 * others or keeps them consistent when a setter changes one of them.
	 */
	private String AvgPrice ;
	private String TotalPrice ;
	private String Count ;
	private String IsClose ;
	private String DISPLAC ;
	
	/**
	 * These accessors are the only way to give DISPLAC a value on an object built with the
	 * fourteen-argument constructor.
	 */
	public String getDISPLAC() {
		return DISPLAC;
	}
	public void setDISPLAC(String dISPLAC) {
		DISPLAC = dISPLAC;
	}
	/**
	 * Sets all fifteen fields, including DISPLAC, from the arguments in order, without checks.
	 */
	public DiscountCar(String storeID, String carTypeID, String carTypeName,
			String carLevelID, String name, String carLevelName,
			String mD_SEAT, String carTypeDescription, String imageName5,
			String sort, String avgPrice, String totalPrice, String count,
			String isClose,String dISPLAC) {
		super();
		StoreID = storeID;
		CarTypeID = carTypeID;
		CarTypeName = carTypeName;
		CarLevelID = carLevelID;
		Name = name;
		CarLevelName = carLevelName;
		MD_SEAT = mD_SEAT;
		CarTypeDescription = carTypeDescription;
		ImageName5 = imageName5;
		Sort = sort;
		AvgPrice = avgPrice;
		TotalPrice = totalPrice;
		Count = count;
		IsClose = isClose;
		DISPLAC=dISPLAC;
	}
	/**
	 * Sets the same fields as the fifteen-argument constructor except DISPLAC, which keeps its
	 * default of null until setDISPLAC is called.
	 */
	public DiscountCar(String storeID, String carTypeID, String carTypeName,
			String carLevelID, String name, String carLevelName,
			String mD_SEAT, String carTypeDescription, String imageName5,
			String sort, String avgPrice, String totalPrice, String count,
			String isClose) {
		super();
		StoreID = storeID;
		CarTypeID = carTypeID;
		CarTypeName = carTypeName;
		CarLevelID = carLevelID;
		Name = name;
		CarLevelName = carLevelName;
		MD_SEAT = mD_SEAT;
		CarTypeDescription = carTypeDescription;
		ImageName5 = imageName5;
		Sort = sort;
		AvgPrice = avgPrice;
		TotalPrice = totalPrice;
		Count = count;
		IsClose = isClose;
	}
	@Override
	public String toString() {
		// Includes DISPLAC even though the shorter constructor leaves it unset, so objects built
		// that way print DISPLAC=null.
		return "DiscountCar [StoreID=" + StoreID + ", CarTypeID=" + CarTypeID
				+ ", CarTypeName=" + CarTypeName + ", CarLevelID=" + CarLevelID
				+ ", Name=" + Name + ", CarLevelName=" + CarLevelName
				+ ", MD_SEAT=" + MD_SEAT + ", CarTypeDescription="
				+ CarTypeDescription + ", ImageName5=" + ImageName5 + ", Sort="
				+ Sort + ", AvgPrice=" + AvgPrice + ", TotalPrice="
				+ TotalPrice + ", Count=" + Count + ", IsClose=" + IsClose
				+ ", DISPLAC=" + DISPLAC + "]";
	}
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
	/**
	 * IsClose is free text; no code here reads it as a flag, so the callers decide which strings
	 * count as closed.
	 */
	public void setIsClose(String isClose) {
		IsClose = isClose;
	}
	
	
}

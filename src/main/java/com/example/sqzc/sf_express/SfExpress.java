/*
 * Holds one record of car, pickup, return and price details, all as plain strings with no parsing
 * or validation. Two constructors fill it. The longer one also sets StartTime and EndTime, while
 * the shorter one leaves those two null. Each field has a getter and setter that read or replace
 * it directly. toString prints all fields in a fixed order.
 */
package com.example.sqzc.sf_express;

public class SfExpress {
	/**
	 * These two fields have package access rather than private, so classes in this package can
	 * read and write them without the accessors.
	 */
	String StartTime;
	String EndTime;
	
	/**
	 * Takes twenty-two values in the order shown and stores each one unchanged. Every parameter is
	 * a String, so swapping two arguments still compiles and silently puts values into the wrong
	 * fields.
	 */
	public SfExpress(String orderHitchhikingID, String carTypeID, String carID,
			String carTypeName, String imageName5, String getCarCity,
			String getCarCityName, String getCarStore,
			String getCarStoreName, String getCarDate, String rentalDays,
			String mileage, String returnCarCity, String returnCarCityName,
			String returnCarDate, String returnCarStore,
			String returnCarStoreName, String price,
			String carTypeDescription, String mD_SEAT , String startTime , String endTime) {
		// Calls Object's constructor, which would run even without this line.
		super();
		OrderHitchhikingID = orderHitchhikingID;
		CarTypeID = carTypeID;
		CarID = carID;
		CarTypeName = carTypeName;
		ImageName5 = imageName5;
		GetCarCity = getCarCity;
		GetCarCityName = getCarCityName;
		GetCarStore = getCarStore;
		GetCarStoreName = getCarStoreName;
		GetCarDate = getCarDate;
		RentalDays = rentalDays;
		Mileage = mileage;
		ReturnCarCity = returnCarCity;
		ReturnCarCityName = returnCarCityName;
		ReturnCarDate = returnCarDate;
		ReturnCarStore = returnCarStore;
		ReturnCarStoreName = returnCarStoreName;
		Price = price;
		CarTypeDescription = carTypeDescription;
		MD_SEAT = mD_SEAT;
		// Null is accepted here and stored as is, so the getter returns null and toString shows
		// "null".
		StartTime = startTime;
		EndTime = endTime;
	}


	

	/**
	 * Lets a record built by the shorter constructor receive a start time later; until this setter
	 * is called the getter returns null.
	 */
	public String getStartTime() {
		return StartTime;
	}


	public void setStartTime(String startTime) {
		StartTime = startTime;
	}


	public String getEndTime() {
		return EndTime;
	}


	public void setEndTime(String endTime) {
		EndTime = endTime;
	}


	/**
	 * Behaves like the longer constructor without its last two arguments. The twenty values land
	 * in the same fields, while StartTime and EndTime keep their default null until their setters
	 * are called.
	 */
	public SfExpress(String orderHitchhikingID, String carTypeID, String carID,
			String carTypeName, String imageName5, String getCarCity,
			String getCarCityName, String getCarStore,
			String getCarStoreName, String getCarDate, String rentalDays,
			String mileage, String returnCarCity, String returnCarCityName,
			String returnCarDate, String returnCarStore,
			String returnCarStoreName, String price,
			String carTypeDescription, String mD_SEAT) {
		super();
		OrderHitchhikingID = orderHitchhikingID;
		CarTypeID = carTypeID;
		CarID = carID;
		CarTypeName = carTypeName;
		ImageName5 = imageName5;
		GetCarCity = getCarCity;
		GetCarCityName = getCarCityName;
		GetCarStore = getCarStore;
		GetCarStoreName = getCarStoreName;
		GetCarDate = getCarDate;
		RentalDays = rentalDays;
		Mileage = mileage;
		ReturnCarCity = returnCarCity;
		ReturnCarCityName = returnCarCityName;
		ReturnCarDate = returnCarDate;
		ReturnCarStore = returnCarStore;
		ReturnCarStoreName = returnCarStoreName;
		Price = price;
		CarTypeDescription = carTypeDescription;
		MD_SEAT = mD_SEAT;
	}
	


	@Override
	public String toString() {
		// Builds the text by plain concatenation, so any null field appears as "null". For
		// example, a record from the shorter constructor ends with ", StartTime=null,
		// EndTime=null]". The field order follows the longer constructor's parameter order.
		return "SfExpress [OrderHitchhikingID=" + OrderHitchhikingID
				+ ", CarTypeID=" + CarTypeID + ", CarID=" + CarID
				+ ", CarTypeName=" + CarTypeName + ", ImageName5=" + ImageName5
				+ ", GetCarCity=" + GetCarCity + ", GetCarCityName="
				+ GetCarCityName + ", GetCarStore=" + GetCarStore
				+ ", GetCarStoreName=" + GetCarStoreName + ", GetCarDate="
				+ GetCarDate + ", RentalDays=" + RentalDays + ", Mileage="
				+ Mileage + ", ReturnCarCity=" + ReturnCarCity
				+ ", ReturnCarCityName=" + ReturnCarCityName
				+ ", ReturnCarDate=" + ReturnCarDate + ", ReturnCarStore="
				+ ReturnCarStore + ", ReturnCarStoreName=" + ReturnCarStoreName
				+ ", Price=" + Price + ", CarTypeDescription="
				+ CarTypeDescription + ", MD_SEAT=" + MD_SEAT + 
				", StartTime=" + StartTime
				 + ", EndTime=" + EndTime + "]";
	}


	//==========成员信息
	private String OrderHitchhikingID;
	private String CarTypeID;
	private String CarID;
	private String CarTypeName;
	private String ImageName5;
	private String GetCarCity;
	private String GetCarCityName;
	private String GetCarStore;
	private String GetCarStoreName;
	private String GetCarDate;
	private String RentalDays;
	private String Mileage;
	private String ReturnCarCity;
	private String ReturnCarCityName;
	private String ReturnCarDate;
	private String ReturnCarStore;
	private String ReturnCarStoreName;
	private String Price;
	private String CarTypeDescription;
	/**
	 * The accessors below are plain pass-throughs. Getters return the stored string, and setters
	 * overwrite it with no checks, so null or an empty string is kept as given.
	 */
	public String getOrderHitchhikingID() {
		return OrderHitchhikingID;
	}


	public void setOrderHitchhikingID(String orderHitchhikingID) {
		OrderHitchhikingID = orderHitchhikingID;
	}


	public String getCarTypeID() {
		return CarTypeID;
	}


	public void setCarTypeID(String carTypeID) {
		CarTypeID = carTypeID;
	}


	public String getCarID() {
		return CarID;
	}


	public void setCarID(String carID) {
		CarID = carID;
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


	public String getGetCarCity() {
		return GetCarCity;
	}


	public void setGetCarCity(String getCarCity) {
		GetCarCity = getCarCity;
	}


	public String getGetCarCityName() {
		return GetCarCityName;
	}


	public void setGetCarCityName(String getCarCityName) {
		GetCarCityName = getCarCityName;
	}


	public String getGetCarStore() {
		return GetCarStore;
	}


	public void setGetCarStore(String getCarStore) {
		GetCarStore = getCarStore;
	}


	public String getGetCarStoreName() {
		return GetCarStoreName;
	}


	public void setGetCarStoreName(String getCarStoreName) {
		GetCarStoreName = getCarStoreName;
	}


	public String getGetCarDate() {
		return GetCarDate;
	}


	public void setGetCarDate(String getCarDate) {
		GetCarDate = getCarDate;
	}


	public String getRentalDays() {
		return RentalDays;
	}


	public void setRentalDays(String rentalDays) {
		RentalDays = rentalDays;
	}


	public String getMileage() {
		return Mileage;
	}


	public void setMileage(String mileage) {
		Mileage = mileage;
	}


	public String getReturnCarCity() {
		return ReturnCarCity;
	}


	public void setReturnCarCity(String returnCarCity) {
		ReturnCarCity = returnCarCity;
	}


	public String getReturnCarCityName() {
		return ReturnCarCityName;
	}


	public void setReturnCarCityName(String returnCarCityName) {
		ReturnCarCityName = returnCarCityName;
	}


	public String getReturnCarDate() {
		return ReturnCarDate;
	}


	public void setReturnCarDate(String returnCarDate) {
		ReturnCarDate = returnCarDate;
	}


	public String getReturnCarStore() {
		return ReturnCarStore;
	}


	public void setReturnCarStore(String returnCarStore) {
		ReturnCarStore = returnCarStore;
	}


	public String getReturnCarStoreName() {
		return ReturnCarStoreName;
	}


	public void setReturnCarStoreName(String returnCarStoreName) {
		ReturnCarStoreName = returnCarStoreName;
	}


	public String getPrice() {
		return Price;
	}


	public void setPrice(String price) {
		Price = price;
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


	/**
	 * This field is declared after its accessors. A field's position does not affect its use in
	 * Java, and each of the twenty private fields starts as null until a constructor or setter
	 * assigns it.
	 */
	private String MD_SEAT;
}

/*
 * Holds one row of car-model details as plain Strings: the store and its city, name and address,
 * the car type and its images, seat count, level, remaining count, sort order, prices and a start
 * and end time. Two constructors fill the fields by position, getters and setters replace them one
 * at a time, and toString prints them all. No field is parsed, checked or derived from another, so
 * every number, flag or time stays text here and the reader must convert it.
 */
package com.example.sqzc.model;

public class ModelDetailsBean {
	/**
	 * StoreID has no comment of its own; both constructors set it from their first argument.
	 */
	private String	StoreID;
	// 城市ID
    private String	CityID;
    // 门店名称
    private String	Organization_Name;
    // 门店地址
    private String	Organization_Address;
    // 车型ID
    private String	CarTypeID;
    // 车名称
    private String	CarTypeName;
    // 图片地址
    private String	ImageName5;
    /**
     * ImageName7 is the eighth constructor argument, right after imageName5, and like it is stored
     * as given.
     */
    private String	ImageName7;
    // 备注
    private String	CarTypeDescription;
    // 座位数
    private String	MD_SEAT;
    
    // 车等级ID
    private String	CarLevelID;
    // 车等级名称
    private String	CarLevelName;
    /**
     * Name is kept apart from CarTypeName and CarLevelName; the constructors take it as the
     * thirteenth argument, between carLevelName and num.
     */
    private String	Name;
    // 车余量
    private String	Num;
    // 等级排序
    private String	Sort;
    /**
     * Count, IsClose, TotalPrice and AvgPrice are Strings too, so a flag or price held here must
     * be compared or parsed as text by whoever reads it.
     */
    private String Count;
    private String IsClose;
    private String TotalPrice;
    private String AvgPrice;
    
    /**
     * StartTime and EndTime are set only by the 21-argument constructor or their setters; the
     * 19-argument constructor leaves both null.
     */
    private String StartTime;
	private String EndTime;

	/**
	 * Assigns each of the 21 fields from its argument in declaration order; because every
	 * parameter is a String, passing two in the wrong order still compiles and swaps the values.
	 */
	public ModelDetailsBean(String storeID, String cityID,
			String organization_Name, String organization_Address,
			String carTypeID, String carTypeName, String imageName5,
			String imageName7, String carTypeDescription, String mD_SEAT,
			String carLevelID, String carLevelName, String name, String num,
			String sort, String count, String isClose, String totalPrice,
			String avgPrice, String startTime, String endTime) {
		super();
		StoreID = storeID;
		CityID = cityID;
		Organization_Name = organization_Name;
		Organization_Address = organization_Address;
		CarTypeID = carTypeID;
		CarTypeName = carTypeName;
		ImageName5 = imageName5;
		ImageName7 = imageName7;
		CarTypeDescription = carTypeDescription;
		MD_SEAT = mD_SEAT;
		CarLevelID = carLevelID;
		CarLevelName = carLevelName;
		Name = name;
		Num = num;
		Sort = sort;
		Count = count;
		IsClose = isClose;
		TotalPrice = totalPrice;
		AvgPrice = avgPrice;
		StartTime = startTime;
		EndTime = endTime;
	}

	/**
	 * Accessors store and return the reference exactly as given, with no null check, trimming or
	 * validation.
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

	public String getStoreID() {
		return StoreID;
	}

	public void setStoreID(String storeID) {
		StoreID = storeID;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getOrganization_Name() {
		return Organization_Name;
	}

	public void setOrganization_Name(String organization_Name) {
		Organization_Name = organization_Name;
	}

	public String getOrganization_Address() {
		return Organization_Address;
	}

	public void setOrganization_Address(String organization_Address) {
		Organization_Address = organization_Address;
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

	public String getImageName5() {
		return ImageName5;
	}

	public void setImageName5(String imageName5) {
		ImageName5 = imageName5;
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

	public String getCarLevelID() {
		return CarLevelID;
	}

	public void setCarLevelID(String carLevelID) {
		CarLevelID = carLevelID;
	}

	public String getCarLevelName() {
		return CarLevelName;
	}

	public void setCarLevelName(String carLevelName) {
		CarLevelName = carLevelName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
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

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getAvgPrice() {
		return AvgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		AvgPrice = avgPrice;
	}

	public String getImageName7() {
		return ImageName7;
	}

	public void setImageName7(String imageName7) {
		ImageName7 = imageName7;
	}

	/**
	 * Does the same assignments as the 21-argument constructor minus the last two, so StartTime
	 * and EndTime stay null until setStartTime or setEndTime is called.
	 */
	public ModelDetailsBean(String storeID, String cityID,
			String organization_Name, String organization_Address,
			String carTypeID, String carTypeName, String imageName5,
			String imageName7, String carTypeDescription, String mD_SEAT,
			String carLevelID, String carLevelName, String name, String num,
			String sort, String count, String isClose, String totalPrice,
			String avgPrice) {
		super();
		StoreID = storeID;
		CityID = cityID;
		Organization_Name = organization_Name;
		Organization_Address = organization_Address;
		CarTypeID = carTypeID;
		CarTypeName = carTypeName;
		ImageName5 = imageName5;
		ImageName7 = imageName7;
		CarTypeDescription = carTypeDescription;
		MD_SEAT = mD_SEAT;
		CarLevelID = carLevelID;
		CarLevelName = carLevelName;
		Name = name;
		Num = num;
		Sort = sort;
		Count = count;
		IsClose = isClose;
		TotalPrice = totalPrice;
		AvgPrice = avgPrice;
	}

	@Override
	public String toString() {
		// Concatenates all 21 fields in declaration order; a null field prints as the text null,
		// as the two time fields do after the 19-argument constructor.
		return "ModelDetailsBean [StoreID=" + StoreID + ", CityID=" + CityID
				+ ", Organization_Name=" + Organization_Name
				+ ", Organization_Address=" + Organization_Address
				+ ", CarTypeID=" + CarTypeID + ", CarTypeName=" + CarTypeName
				+ ", ImageName5=" + ImageName5 + ", ImageName7=" + ImageName7
				+ ", CarTypeDescription=" + CarTypeDescription + ", MD_SEAT="
				+ MD_SEAT + ", CarLevelID=" + CarLevelID + ", CarLevelName="
				+ CarLevelName + ", Name=" + Name + ", Num=" + Num + ", Sort="
				+ Sort + ", Count=" + Count + ", IsClose=" + IsClose
				+ ", TotalPrice=" + TotalPrice + ", AvgPrice=" + AvgPrice
				+ ", StartTime=" + StartTime + ", EndTime=" + EndTime + "]";
	}
}

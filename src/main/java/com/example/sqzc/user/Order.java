/*
 * Holds one order row as ten strings taken from a 36-argument constructor. The other 26 arguments
 * are accepted and dropped, so the object carries nothing else. Each field is set once in the
 * constructor and read back through a getter. There are no setters, so an Order does not change
 * after it is built.
 */
package com.example.sqzc.user;

/**
 * 订单列表的一行：GetCustomerOrderList 返回的一个订单。构造参数依接口的 36 个字段排列，
 * 列表只读其中的编号、状态、城市门店、取车时间、车辆照片和总金额。
 */
public class Order {
	/**
	 * Every value stays a string, including the date, status and total fee. Nothing here parses or
	 * checks them, so a null or malformed value passes straight through to the getters.
	 */
	private String MainOrderID, OrderNo, GetCarDate, GetCarCity, GetCarStore, ReturnCarCity,
			ReturnCarStore, OrderStatus, ImageName5, TotalFee;

	/**
	 * The arguments are positional and all of type String, so swapping two of them still compiles.
	 * Their order must match the field order of the reply exactly.
	 */
	public Order(String MainOrderID, String CustomerID, String OrderNo, String CustomerName,
			String BookCarType, String CarTypeName, String GetCarDate, String ReturnCarDate,
			String GetCarCity, String GetCarStore, String GetCarAddress, String IsGetCarVisit,
			String ReturnCarCity, String ReturnCarStore, String ReturnCarAddress,
			String IsReturnCarVisit, String OrderStatus, String OrderStatusName,
			String PrepaidStatus, String PrepaidStatusName, String OrderSource,
			String OrderSourceName, String OrderType, String OrderTypeName, String ImageName5,
			String LicNo, String ShouldPrepadiMoney, String NeedPrePay, String NeedPrePayName,
			String ActualPrepaidMoney, String ShouldForwardPayMoney, String MD_SEAT,
			String CarTypeDescription, String TotalFee, String AfterDiscountFee,
			String DiscountFee) {
		this.MainOrderID = MainOrderID;
		this.OrderNo = OrderNo;
		this.GetCarDate = GetCarDate;
		this.GetCarCity = GetCarCity;
		this.GetCarStore = GetCarStore;
		this.ReturnCarCity = ReturnCarCity;
		this.ReturnCarStore = ReturnCarStore;
		this.OrderStatus = OrderStatus;
		this.ImageName5 = ImageName5;
		this.TotalFee = TotalFee;
	}

	public String getMainOrderID() {
		return MainOrderID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getGetCarDate() {
		return GetCarDate;
	}

	public String getGetCarCity() {
		return GetCarCity;
	}

	public String getGetCarStore() {
		return GetCarStore;
	}

	public String getReturnCarCity() {
		return ReturnCarCity;
	}

	public String getReturnCarStore() {
		return ReturnCarStore;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	/** 车辆照片地址（接口的 ImageName7） */
	public String getImageName5() {
		return ImageName5;
	}

	public String getTotalFee() {
		return TotalFee;
	}
}

/*
 * Holds one optional service entry: eight string fields set together by the constructor, each with
 * a getter and setter, plus a flage value that starts as "1" and is changed only through setFlage.
 * toString prints all nine fields.
 */
package com.example.sqzc.discount;

public class Kxbean {
	/**
	 * Not a constructor argument, so every new instance starts with "1" until setFlage is called.
	 */
	private String flage = "1";

	public String getFlage() {
		return flage;
	}

	public void setFlage(String flage) {
		this.flage = flage;
	}

	/**
	 * The output order is fixed: the eight service fields first, then flage.
	 */
	@Override
	public String toString() {
		return "Kxbean [OptionalServiceID=" + OptionalServiceID
				+ ", OptionalServiceName=" + OptionalServiceName + ", Price="
				+ Price + ", OptionalServiceDescription="
				+ OptionalServiceDescription + ", Remark=" + Remark
				+ ", Status=" + Status + ", IsBeforeRental=" + IsBeforeRental
				+ ", OptionalType=" + OptionalType + ", flage=" + flage + "]";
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

	public String getOptionalServiceDescription() {
		return OptionalServiceDescription;
	}

	public void setOptionalServiceDescription(
			String optionalServiceDescription) {
		OptionalServiceDescription = optionalServiceDescription;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getIsBeforeRental() {
		return IsBeforeRental;
	}

	public void setIsBeforeRental(String isBeforeRental) {
		IsBeforeRental = isBeforeRental;
	}

	public String getOptionalType() {
		return OptionalType;
	}

	public void setOptionalType(String optionalType) {
		OptionalType = optionalType;
	}

	/**
	 * Price, Status and OptionalType are kept as strings, so any numeric use needs parsing by the
	 * caller.
	 */
	private String OptionalServiceID;// 可选服务ID
	private String OptionalServiceName;// 可选服务名称
	private String Price;// 价格
	private String OptionalServiceDescription;// 服务说明
	private String Remark;// 用户提示
	private String Status;// 状态
	private String IsBeforeRental;// 是否预订可选
	private String OptionalType;// 0 分时1 包天

	/**
	 * Arguments are assigned in declaration order; since all eight are Strings, swapping two of
	 * them still compiles without error.
	 */
	public Kxbean(String optionalServiceID, String optionalServiceName,
			String price, String optionalServiceDescription, String remark,
			String status, String isBeforeRental, String optionalType) {
		super();
		OptionalServiceID = optionalServiceID;
		OptionalServiceName = optionalServiceName;
		Price = price;
		OptionalServiceDescription = optionalServiceDescription;
		Remark = remark;
		Status = status;
		IsBeforeRental = isBeforeRental;
		OptionalType = optionalType;
	}

}

/*
 * Holds one optional service's ID, name, price, description and remark as strings, plus a flage
 * marker. The constructor sets the five service fields, while flage starts as "1" and changes only
 * through setFlage.
 */
package com.example.sqzc.shortrent;

public class KxServiceBean {
	/**
	 * Starts as "1" for every instance because the constructor does not set it. Only setFlage
	 * changes it.
	 */
	private String flage="1";
	private String OptionalServiceID;
	private String OptionalServiceName;
	private String Price;
	private String OptionalServiceDescription;
	private String Remark;
	public KxServiceBean(String optionalServiceID, String optionalServiceName,
			String price, String optionalServiceDescription, String remark) {
		super();
		OptionalServiceID = optionalServiceID;
		OptionalServiceName = optionalServiceName;
		Price = price;
		OptionalServiceDescription = optionalServiceDescription;
		Remark = remark;
	}
	public String getFlage() {
		return flage;
	}
	public void setFlage(String flage) {
		this.flage = flage;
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
	public void setOptionalServiceDescription(String optionalServiceDescription) {
		OptionalServiceDescription = optionalServiceDescription;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * The output is labelled ServiceBean and leaves out flage, so two beans that differ only in
	 * flage print the same.
	 */
	@Override
	public String toString() {
		return "ServiceBean [OptionalServiceID=" + OptionalServiceID
				+ ", OptionalServiceName=" + OptionalServiceName + ", Price="
				+ Price + ", OptionalServiceDescription="
				+ OptionalServiceDescription + ", Remark=" + Remark + "]";
	}
	
}

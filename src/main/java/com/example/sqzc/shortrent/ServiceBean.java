/*
 * Holds one optional service's ID, name, price, description and remark as strings, set all at once
 * by the constructor or one at a time by setters. Price stays text, so callers must parse it
 * before any arithmetic.
 */
package com.example.sqzc.shortrent;

public class ServiceBean {
	private String OptionalServiceID,OptionalServiceName,Price,OptionalServiceDescription,Remark;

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
	 * Arguments are positional and all Strings, so swapping two of them compiles without error.
	 * Each value is stored as given, including null.
	 */
	public ServiceBean(String optionalServiceID, String optionalServiceName,
			String price, String optionalServiceDescription, String remark) {
		OptionalServiceID = optionalServiceID;
		OptionalServiceName = optionalServiceName;
		Price = price;
		OptionalServiceDescription = optionalServiceDescription;
		Remark = remark;
	}

	@Override
	public String toString() {
		return "ServiceBean [OptionalServiceID=" + OptionalServiceID
				+ ", OptionalServiceName=" + OptionalServiceName + ", Price="
				+ Price + ", OptionalServiceDescription="
				+ OptionalServiceDescription + ", Remark=" + Remark + "]";
	}

	
}

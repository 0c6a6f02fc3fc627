/*
 * Holds one car level as an id and a display name, both Strings, plus a flage value that defaults
 * to "1". TypeAdapter shows the name and collects the id for checked rows.
 */
package com.example.sqzc.search;

public class TypeBean {
	// 类型id
	private String CarLevelID;
	// 类型名称
	private String CarLevelName;
	/**
	 * Defaults to "1"; only the three-argument constructor or setFlage changes it.
	 */
	private String flage="1";
	
	
	public String getFlage() {
		return flage;
	}
	public void setFlage(String flage) {
		this.flage = flage;
	}
	@Override
	public String toString() {
		return "TypeBean [CarLevelID=" + CarLevelID + ", CarLevelName="
				+ CarLevelName + ", flage=" + flage + "]";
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
	/**
	 * Leaves flage at its default "1".
	 */
	public TypeBean(String carLevelID, String carLevelName) {
		super();
		CarLevelID = carLevelID;
		CarLevelName = carLevelName;
	}
	
	
	/**
	 * Same as the two-argument form but replaces flage with the third argument.
	 */
	public TypeBean(String carLevelID, String carLevelName, String flage) {
		super();
		CarLevelID = carLevelID;
		CarLevelName = carLevelName;
		this.flage = flage;
	}

	
}

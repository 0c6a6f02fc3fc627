/*
 * Holds one store's record as seven strings, filled either in full from a store-list JSON object
 * or with just a code and name. StoresActivity builds full instances from each array element and
 * keeps them in the list its adapter shows, and the getters supply the extras it returns or passes
 * on.
 */
package com.example.sqzc.stores;

public class Stores {
	/**
	 * Organization_Code identifies the store; StoresActivity sends it on as stores_id or as code
	 * when a row is picked.
	 */
	private String Organization_Code;
	private String Organization_Name;
	private String ManagerMoblie;
	private String Organization_Address;
	private String StartTime;
	private String EndTime;
	private String City_Name;
	
	
	/**
	 * Takes all seven values in the order the list response's keys are read, so swapping two
	 * arguments here would silently swap fields, since all of them are strings.
	 */
	public Stores(String organization_Code, String organization_Name, String managerMoblie, String organization_Address,
			String startTime, String endTime, String city_Name) {
		super();
		Organization_Code = organization_Code;
		Organization_Name = organization_Name;
		ManagerMoblie = managerMoblie;
		Organization_Address = organization_Address;
		StartTime = startTime;
		EndTime = endTime;
		City_Name = city_Name;
	}
	public String getManagerMoblie() {
		return ManagerMoblie;
	}
	public void setManagerMoblie(String managerMoblie) {
		ManagerMoblie = managerMoblie;
	}
	public String getOrganization_Address() {
		return Organization_Address;
	}
	public void setOrganization_Address(String organization_Address) {
		Organization_Address = organization_Address;
	}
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
	public String getCity_Name() {
		return City_Name;
	}
	public void setCity_Name(String city_Name) {
		City_Name = city_Name;
	}
	@Override
	public String toString() {
		return "Stores [Organization_Code=" + Organization_Code + ", Organization_Name=" + Organization_Name
				+ ", ManagerMoblie=" + ManagerMoblie + ", Organization_Address=" + Organization_Address + ", StartTime="
				+ StartTime + ", EndTime=" + EndTime + ", City_Name=" + City_Name + "]";
	}
	/**
	 * Sets only code and name; the other five fields stay null, and toString prints them as null.
	 */
	public Stores(String organization_Code, String organization_Name) {
		super();
		Organization_Code = organization_Code;
		Organization_Name = organization_Name;
	}
	public String getOrganization_Code() {
		return Organization_Code;
	}
	public void setOrganization_Code(String organization_Code) {
		Organization_Code = organization_Code;
	}
	public String getOrganization_Name() {
		return Organization_Name;
	}
	public void setOrganization_Name(String organization_Name) {
		Organization_Name = organization_Name;
	}
	
	
}

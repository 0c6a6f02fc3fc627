/*
 * Holds one city entry as plain strings, plus sortLetters for the first pinyin letter. The long
 * constructor fills every city field. The short one sets only name, ID and Jianpin and leaves the
 * others null. Neither constructor sets sortLetters, so callers must assign it through
 * setSortLetters before anything reads it.
 */
package com.example.sqzc.view;

public class SortModel {

    private String sortLetters;  //显示数据拼音的首字母
    
    private String City_Name;
    private String City_ID;
    private String ZipCode;
    private String Province_ID;
    private String DateCreated;
    private String DateUpdated;
    private String ExistStore;
    private String spelling;
    private String ishot;
    private String Jianpin;
    
    public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
    
    
    public SortModel(String city_Name, String city_ID,  String zipCode,
			String province_ID, String dateCreated, String dateUpdated,String existStore,
			String spelling,String ishot,String jianpin) {
		super();
		City_Name = city_Name;
		City_ID = city_ID;
		ZipCode = zipCode;
		Province_ID = province_ID;
		DateCreated = dateCreated;
		DateUpdated = dateUpdated;
		ExistStore = existStore;
		this.spelling = spelling;
		this.ishot = ishot;
		Jianpin = jianpin;
	}
    

	/**
	 * ZipCode, Province_ID, both dates, ExistStore, spelling and ishot stay null and print as null
	 * in toString.
	 */
	public SortModel(String city_Name, String city_ID,
			String jianpin) {
		super();
		City_Name = city_Name;
		City_ID = city_ID;
		Jianpin = jianpin;
	}
	/**
	 * Lists every field, including sortLetters, and prints null for any that are unset.
	 */
	@Override
	public String toString() {
		return "SortModel [sortLetters=" + sortLetters + ", City_Name="
				+ City_Name + ", City_ID=" + City_ID + ", ZipCode=" + ZipCode
				+ ", Province_ID=" + Province_ID + ", DateCreated="
				+ DateCreated + ", DateUpdated=" + DateUpdated
				+ ", ExistStore=" + ExistStore + ", spelling=" + spelling
				+ ", ishot=" + ishot + ", Jianpin=" + Jianpin + "]";
	}
	
	
	public String getCity_Name() {
		return City_Name;
	}
	public void setCity_Name(String city_Name) {
		City_Name = city_Name;
	}
	public String getCity_ID() {
		return City_ID;
	}
	public void setCity_ID(String city_ID) {
		City_ID = city_ID;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public String getProvince_ID() {
		return Province_ID;
	}
	public void setProvince_ID(String province_ID) {
		Province_ID = province_ID;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}
	public String getDateUpdated() {
		return DateUpdated;
	}
	public void setDateUpdated(String dateUpdated) {
		DateUpdated = dateUpdated;
	}
	public String getExistStore() {
		return ExistStore;
	}
	public void setExistStore(String existStore) {
		ExistStore = existStore;
	}
	public String getSpelling() {
		return spelling;
	}
	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}
	public String getIshot() {
		return ishot;
	}
	public void setIshot(String ishot) {
		this.ishot = ishot;
	}
	public String getJianpin() {
		return Jianpin;
	}
	public void setJianpin(String jianpin) {
		Jianpin = jianpin;
	}
	
}

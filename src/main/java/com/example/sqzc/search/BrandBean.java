/*
 * Holds one brand as a name and an image URL, both Strings, plus a flage value that defaults to
 * "1". BrandAdapter shows the name and joins it for checked rows.
 */
package com.example.sqzc.search;

public class BrandBean {
	// 品牌名称
	private String CarBrandName;
	private String CarBrandUrl;
	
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

	public String getCarBrandName() {
		return CarBrandName;
	}
	public void setCarBrandName(String carBrandName) {
		CarBrandName = carBrandName;
	}
	public String getCarBrandUrl() {
		return CarBrandUrl;
	}
	public void setCarBrandUrl(String carBrandUrl) {
		CarBrandUrl = carBrandUrl;
	}
	/**
	 * Leaves flage at its default "1".
	 */
	public BrandBean(String carBrandName, String carBrandUrl) {
		super();
		CarBrandName = carBrandName;
		CarBrandUrl = carBrandUrl;
	}
	/**
	 * Same as the two-argument form but replaces flage with the third argument.
	 */
	public BrandBean(String carBrandName, String carBrandUrl, String flage) {
		super();
		CarBrandName = carBrandName;
		CarBrandUrl = carBrandUrl;
		this.flage = flage;
	}
	@Override
	public String toString() {
		return "BrandBean [CarBrandName=" + CarBrandName + ", CarBrandUrl="
				+ CarBrandUrl + ", flage=" + flage + "]";
	}

}

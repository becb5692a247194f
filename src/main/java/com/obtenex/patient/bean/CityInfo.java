/*
 * Holds one city record: its id, its name, its pinyin spelling and the id of its province.
 * AreaInfo links to a city through its own cityId field.
 */
package com.obtenex.patient.bean;

/**
 * 城市信息
 */
public class CityInfo {

	private int cityId;
	private String cityName;
	private String pinyin;
	private int provinceId;//所属省份

	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
}

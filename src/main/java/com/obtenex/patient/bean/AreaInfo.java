/*
 * Holds one area record: its id, its name, its pinyin spelling and the id of the city it belongs
 * to, each with a plain getter and setter.
 */
package com.obtenex.patient.bean;

/**
 * 区县信息
 */
public class AreaInfo {

	private int areaId;
	private String areaName;
	private String pinyin;
	private int cityId;//所属城市

	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}

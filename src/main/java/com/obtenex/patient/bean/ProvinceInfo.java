/*
 * Holds one province's numeric id, name and pinyin; unlike most beans here, it does not implement
 * IWebBeanParam.
 */
package com.obtenex.patient.bean;

/**
 * 省份信息
 */
public class ProvinceInfo {

	private int provinceId;
	private String provinceName;
	private String pinyin;

	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}

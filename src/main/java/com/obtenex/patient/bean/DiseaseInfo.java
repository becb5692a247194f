/*
 * Holds one disease entry for a user: disease id and name, two description strings, an extension
 * type and a selected flag. HorizontalListViewAdapter shows its mpName.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 疾病信息
 */
public class DiseaseInfo implements IWebBeanParam, Serializable {

	/**
	 * A long here, while mpId and extendtype are int.
	 */
	private long userId;
	private int mpId;//疾病编号
	private String mpName;//疾病名称
	private String desc;
	private int extendtype;//扩展类型
	private String mpdesc;
	/**
	 * Defaults to false and is changed only through setSelect.
	 */
	private boolean select;//是否选中

	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public int getMpId() {
		return mpId;
	}
	public void setMpId(int mpId) {
		this.mpId = mpId;
	}
	public String getMpName() {
		return mpName;
	}
	public void setMpName(String mpName) {
		this.mpName = mpName;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getExtendtype() {
		return extendtype;
	}
	public void setExtendtype(int extendtype) {
		this.extendtype = extendtype;
	}
	public String getMpdesc() {
		return mpdesc;
	}
	public void setMpdesc(String mpdesc) {
		this.mpdesc = mpdesc;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}

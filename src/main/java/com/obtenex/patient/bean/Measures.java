/*
 * Holds one piece of doctor advice tied to a measurement: an advice id and text, a creation time,
 * a measure id, a measurement type and up to two float readings. It is a serializable
 * IWebBeanParam bean with plain accessors.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 指标
 */
public class Measures implements IWebBeanParam, Serializable {

	private int ADVICEID;
	private String ADVICECONTENT;
	private long CREATETIME;
	private int MEASUREID;
	
	private int MEATYPE;//医生给的建议 1：血压，2：血糖，3：心率
	private float VALUE1;//血压-收缩压，血糖-血糖值，心率-心率，
	/**
	 * Documented for blood pressure alone; for other MEATYPE values nothing here clears it, so it
	 * keeps 0.0 unless set.
	 */
	private float VALUE2;//血压-舒张压
	
	public int getADVICEID() {
		return ADVICEID;
	}
	public void setADVICEID(int aDVICEID) {
		ADVICEID = aDVICEID;
	}
	public String getADVICECONTENT() {
		return ADVICECONTENT;
	}
	public void setADVICECONTENT(String aDVICECONTENT) {
		ADVICECONTENT = aDVICECONTENT;
	}
	public long getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(long cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public int getMEASUREID() {
		return MEASUREID;
	}
	public void setMEASUREID(int mEASUREID) {
		MEASUREID = mEASUREID;
	}
	public int getMEATYPE() {
		return MEATYPE;
	}
	public void setMEATYPE(int mEATYPE) {
		MEATYPE = mEATYPE;
	}
	public float getVALUE1() {
		return VALUE1;
	}
	public void setVALUE1(float vALUE1) {
		VALUE1 = vALUE1;
	}
	public float getVALUE2() {
		return VALUE2;
	}
	public void setVALUE2(float vALUE2) {
		VALUE2 = vALUE2;
	}

	
	
}

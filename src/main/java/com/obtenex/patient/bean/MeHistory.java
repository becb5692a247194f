/*
 * Holds three free-text fields of a user's medical history in a serializable IWebBeanParam bean
 * whose accessors store and return each String unchanged, with no null or length checks.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 
 * 用户病历信息
 * 
 */
public class MeHistory implements IWebBeanParam, Serializable {

	private String complaint;//主诉
	private String historydesc;//现病史
	private String require;//要求
	public String getComplaint() {
		return complaint;
	}
	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}
	public String getHistorydesc() {
		return historydesc;
	}
	public void setHistorydesc(String historydesc) {
		this.historydesc = historydesc;
	}
	public String getRequire() {
		return require;
	}
	public void setRequire(String require) {
		this.require = require;
	}

	
}

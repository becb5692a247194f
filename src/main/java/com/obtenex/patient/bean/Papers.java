/*
 * Holds one filled-in questionnaire record's number and fill-in time.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 问卷记录
 */
public class Papers implements IWebBeanParam, Serializable {

	private int recordId;//记录编号
	/**
	 * Unlike the long timestamps in the other beans, this time is kept as text, and the class does
	 * no date parsing.
	 */
	private String createTime;//填写时间

	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

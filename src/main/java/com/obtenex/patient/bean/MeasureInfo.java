/*
 * Pairs a measurement id with its description text and a doctor id in a serializable IWebBeanParam
 * bean; both ids are long, and each accessor stores or returns its value unchanged.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 测量指标内容
 * 
 * 
 */
public class MeasureInfo implements IWebBeanParam, Serializable {

	private long measureId;//测量编号
	private String measureDesc;//测量指标描述
	private long doctorId;//医生id
	public long getMeasureId() {
		return measureId;
	}
	public void setMeasureId(long measureId) {
		this.measureId = measureId;
	}
	public String getMeasureDesc() {
		return measureDesc;
	}
	public void setMeasureDesc(String measureDesc) {
		this.measureDesc = measureDesc;
	}
	public long getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(long doctorId) {
		this.doctorId = doctorId;
	}

}

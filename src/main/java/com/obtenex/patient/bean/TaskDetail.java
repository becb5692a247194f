/*
 * Bundles six long ids that a task can point to, for a patient, two doctors, a record, a paper and
 * a consultation, in a serializable IWebBeanParam bean.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 任务
 * 
 * 
 */
public class TaskDetail implements IWebBeanParam, Serializable {

	/**
	 * The comment says it defaults to the current user, but no code here sets it; a new object
	 * holds 0 until setPatientId is called.
	 */
	private long patientId;//默认当前用户编号
	private long doctorId;//续聊医生编号
	private long recordId;//病历编号
	private long paperId;//表单编号
	private long expertId;//转诊医生编号
	private long consultationId;//会诊编号
	public long getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(long doctorId) {
		this.doctorId = doctorId;
	}
	public long getRecordId() {
		return recordId;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public long getPaperId() {
		return paperId;
	}
	public void setPaperId(long paperId) {
		this.paperId = paperId;
	}
	public long getExpertId() {
		return expertId;
	}
	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}
	public long getConsultationId() {
		return consultationId;
	}
	public void setConsultationId(long consultationId) {
		this.consultationId = consultationId;
	}
	public long getPatientId() {
		return patientId;
	}
	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}
	
}

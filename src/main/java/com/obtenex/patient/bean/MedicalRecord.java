/*
 * Carries a patient's uploaded record, made of report text, visit time and a list of InfoFile
 * attachments, as a plain bean.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的病历
 */
public class MedicalRecord implements IWebBeanParam {

	private long patientId;
	private String content;//诊疗报告
	private long checkTime;//就诊时间
	/**
	 * Starts as an empty list, so files can be added through getFileList right away; setFileList
	 * replaces the reference, so a null passed in is returned as is.
	 */
	private List<InfoFile> fileList = new ArrayList<InfoFile>();//诊疗图片

	public long getPatientId() {
		return patientId;
	}
	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}
	public List<InfoFile> getFileList() {
		return fileList;
	}
	public void setFileList(List<InfoFile> fileList) {
		this.fileList = fileList;
	}
}

/*
 * Holds one stored record with its number, int type, report text, creation time and attached
 * files; being Serializable, it also needs the InfoFile items in its list to be serializable.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病历详情
 */
public class MedicalRecordDetail implements IWebBeanParam, Serializable {

	private long treatId;//病历编号
	private int type;
	private String content;//诊疗报告
	private long createTime;
	/**
	 * Starts empty, so callers can add files without a null check unless setFileList has stored
	 * null.
	 */
	private List<InfoFile> fileList = new ArrayList<InfoFile>();//诊疗图片

	public long getTreatId() {
		return treatId;
	}
	public void setTreatId(long treatId) {
		this.treatId = treatId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public List<InfoFile> getFileList() {
		return fileList;
	}
	public void setFileList(List<InfoFile> fileList) {
		this.fileList = fileList;
	}
}

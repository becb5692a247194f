/*
 * Describes one attached file by its path and an int type code; it is Serializable so it can be
 * serialized inside MedicalRecordDetail's file list.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 病历文件
 */
public class InfoFile implements IWebBeanParam, Serializable {

	private String filePath;
	private int fileType;//0图片

	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getFileType() {
		return fileType;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}

/*
 * Holds a file type and a URL. fileType can be set only through the two-argument constructor,
 * while fileUrl also has a setter.
 */
package com.obtenex.patient.bean;

/**
 * 图片文件
 */
public class Filel {

	private int fileType;//0图片
	private String fileUrl;

	public Filel() {
	}
	public Filel(int fileType, String fileUrl) {
		this.fileType = fileType;
		this.fileUrl = fileUrl;
	}
	public int getFileType() {
		return fileType;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}

/*
 * Holds one treatment plan's text and its long creation time, as a plain bean with getters and
 * setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 医生治疗方案
 */
public class Remark implements IWebBeanParam {

	private String content;
	private long createTime;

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
}

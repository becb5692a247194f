/*
 * Holds one follow-up record: a record id, the paper id and name, the creation time and a
 * completion status.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 随访记录
 */
public class FollowRecord implements IWebBeanParam {

	/**
	 * The upper-case name gives the accessors getCR_ID and setCR_ID, and the setter assigns
	 * without "this" because its parameter is spelled cR_ID.
	 */
	private int CR_ID;//记录编号
	private int paperId;//随访表编号
	private String paperName;//随访表名称
	private long createTime;
	private int status;//0未完成 1已完成

	public int getCR_ID() {
		return CR_ID;
	}
	public void setCR_ID(int cR_ID) {
		CR_ID = cR_ID;
	}
	public int getPaperId() {
		return paperId;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public String getPaperName() {
		return paperName;
	}
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}

/*
 * Holds one patient-side consultation entry: consultation id, user id and name, type description,
 * creation time and a status code. It implements Serializable as well as IWebBeanParam, so an
 * instance can go through Java serialization, which ConsultationPro does not implement.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 会诊信息(患者)
 */
public class ConsultationPat implements IWebBeanParam, Serializable {

	private int consultationid;//会诊编号
	private int userid;
	private String username;
	private String typedesc;//会诊类型
	private long createtime;
	/**
	 * These status codes are the same as those listed for ConsultationPro.status.
	 */
	private int status;//0已取消 1待付款 2待处理 3正在会诊 4已完成

	public int getConsultationid() {
		return consultationid;
	}
	public void setConsultationid(int consultationid) {
		this.consultationid = consultationid;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTypedesc() {
		return typedesc;
	}
	public void setTypedesc(String typedesc) {
		this.typedesc = typedesc;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}

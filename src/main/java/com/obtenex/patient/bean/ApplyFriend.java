/*
 * Holds one friend request as a serializable IWebBeanParam bean: the request record, the
 * requesting user's id, type, sex, name and portrait, a status and a memo. Each field is set and
 * read only through its paired accessor, and no method checks or links values, so callers must
 * fill the fields they need.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 申请好友类
 * 
 */
public class ApplyFriend implements IWebBeanParam, Serializable {

	private int recordid;//请求编号
	private int operateid;//请求用户编号
	private int usertype;//请求用户类型
	private int sex;//请求用户性别
	private String operatename;//请求用户姓名
	private String headprotrait;//请求用户头像
	/**
	 * The setter accepts any int; only 0 and 1 are documented, and nothing here rejects other
	 * values.
	 */
	private int opreatestatus;//请求状态 0未处理1同意
	private String memo;//备注
	public int getRecordid() {
		return recordid;
	}
	public void setRecordid(int recordid) {
		this.recordid = recordid;
	}
	public int getOperateid() {
		return operateid;
	}
	public void setOperateid(int operateid) {
		this.operateid = operateid;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getOperatename() {
		return operatename;
	}
	public void setOperatename(String operatename) {
		this.operatename = operatename;
	}
	public String getHeadprotrait() {
		return headprotrait;
	}
	public void setHeadprotrait(String headprotrait) {
		this.headprotrait = headprotrait;
	}
	public int getOpreatestatus() {
		return opreatestatus;
	}
	public void setOpreatestatus(int opreatestatus) {
		this.opreatestatus = opreatestatus;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
}

/*
 * Holds the details of one consultation. It carries the expert's id, name, sex, birthday,
 * portrait, and expert type with its description. It also has the creation time, status, fee and
 * day count, plus the attached order's id, number, name and description. It is a plain
 * IWebBeanParam with getters and setters and no validation, so the status codes and units are kept
 * only by the code that fills it.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 会诊详情
 */
public class ConsultationPro implements IWebBeanParam {

	private int userid;//专家编号
	private String username;
	private int sex;
	/**
	 * Stored as a long like createtime, while sex and experttype are int codes.
	 */
	private long birthday;
	private String headportrait;
	private int experttype;//专家类型
	private String experttypedesc;
	private long createtime;
	private int status;//0已取消 1待付款 2待处理 3正在会诊 4已完成
	/**
	 * Held as a double, the only floating-point field in this class.
	 */
	private double money;//费用
	/**
	 * The field note gives this in days, as a whole int.
	 */
	private int time;//完成天数
	private int orderid;
	/**
	 * orderno is a String while orderid is an int, and both are stored as given.
	 */
	private String orderno;
	private String ordername;
	private String orderdesc;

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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getBirthday() {
		return birthday;
	}
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}
	public int getExperttype() {
		return experttype;
	}
	public void setExperttype(int experttype) {
		this.experttype = experttype;
	}
	public String getExperttypedesc() {
		return experttypedesc;
	}
	public void setExperttypedesc(String experttypedesc) {
		this.experttypedesc = experttypedesc;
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
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getOrdername() {
		return ordername;
	}
	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}
	public String getOrderdesc() {
		return orderdesc;
	}
	public void setOrderdesc(String orderdesc) {
		this.orderdesc = orderdesc;
	}
}

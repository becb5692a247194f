/*
 * Holds one expert found by a search: id, int type and its text, sex, name, avatar, fee, days to
 * finish, hospital, department, title and speciality. It is Serializable and otherwise only stores
 * and returns these values.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 搜索到的专家
 */
public class SeProfessionInfo implements IWebBeanParam, Serializable {

	private int userId;
	/**
	 * The int code and type_desc are set separately, and nothing here keeps them consistent.
	 */
	private int type;//专家类型
	private String type_desc;
	private int sex;
	private String username;
	private String headportrait;
	/**
	 * A double, so amounts are binary floating point; for example, 0.1 + 0.2 evaluates to
	 * 0.30000000000000004.
	 */
	private double price;//费用
	/**
	 * A whole number of days stored as an int, reached through getTime and setTime.
	 */
	private int time;//完成天数
	/**
	 * Plain hospital and dept Strings, where ProfessionInfo names its fields hospitaname and
	 * deptname.
	 */
	private String hospital;
	private String dept;
	private String jobtitle;//职称
	private String introduce;//擅长

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getType_desc() {
		return type_desc;
	}
	public void setType_desc(String type_desc) {
		this.type_desc = type_desc;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getJobtitle() {
		return jobtitle;
	}
	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}

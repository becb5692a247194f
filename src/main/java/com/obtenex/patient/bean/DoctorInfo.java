/*
 * Holds one doctor's profile: user id, name, portrait, email, sex, birthday, speciality text,
 * doctor type, hospital, department and job title. It is a plain IWebBeanParam with getters and
 * setters. Unlike FriendInfo, it carries a long userId and does not implement Serializable.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 医生信息
 */
public class DoctorInfo implements IWebBeanParam {

	/**
	 * A long, so it matches DiseaseInfo.userId but not the int userId of FriendInfo or
	 * ConsultationPro.
	 */
	private long userId;
	private String userName;
	private String headPortrait;
	private String email;
	private int sex;
	/**
	 * Kept as a long, the same type used for the birthday in ConsultationPro.
	 */
	private long birthday;
	private String introduce;//擅长
	/**
	 * An int code whose values are not given in this class.
	 */
	private int doctortype;//医生类型
	private String hospitaName;//医院
	private String deptName;//科室
	private String jobTitle;//职称

	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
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
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public int getDoctortype() {
		return doctortype;
	}
	public void setDoctortype(int doctortype) {
		this.doctortype = doctortype;
	}
	public String getHospitaName() {
		return hospitaName;
	}
	public void setHospitaName(String hospitaName) {
		this.hospitaName = hospitaName;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
}

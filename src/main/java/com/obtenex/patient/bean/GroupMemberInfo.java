/*
 * Holds one group member's id, type, display name, avatar, title and speciality as a plain bean,
 * with one getter and one setter per field.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 群成员
 */
public class GroupMemberInfo implements IWebBeanParam {

	/**
	 * An int id, while PatientInfo and TaskInfo hold user ids as long.
	 */
	private int userId;
	/**
	 * The note names only the value 1, and nothing in this class checks or limits the value.
	 */
	private int userType;//1医生
	private String userName;
	private String headPortrait;
	private String jobTitle;//职称
	private String introduce;//擅长

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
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
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}

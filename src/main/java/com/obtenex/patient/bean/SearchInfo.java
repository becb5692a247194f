/*
 * Holds one doctor found by a search with id, name, avatar, sex, title, speciality and a friend
 * flag; it is Serializable and has only getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 搜索到的医生
 */
public class SearchInfo implements IWebBeanParam, Serializable {

	/**
	 * The field names match GroupMemberInfo's userId, userName, headPortrait, jobTitle and
	 * introduce, so the same accessor names work on both.
	 */
	private int userId;
	private String userName;
	private String headPortrait;
	private int sex;
	private String jobTitle;//职称
	private String introduce;//擅长
	/**
	 * An int flag rather than a boolean, and the class does not restrict its values.
	 */
	private int isFriend;//是否好友

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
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
	public int getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
}

/*
 * Holds one friend's profile: user id, name, portrait, sex, job title, speciality text, the id of
 * the group they are filed under, and a friend type. It implements Serializable as well as
 * IWebBeanParam, so an instance can go through Java serialization.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 好友信息
 */
public class FriendInfo implements IWebBeanParam, Serializable {

	/**
	 * An int, while DoctorInfo uses a long userId.
	 */
	private int userId;
	private String userName;
	private String headportrait;
	private int sex;
	private String jobTitle;//职称
	private String introduce;//擅长
	/**
	 * Matches FriendGroupInfo.groupId; nothing here checks that the group exists.
	 */
	private int groupId;//分组编号
	private int friendType;//好友类型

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
	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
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
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getFriendType() {
		return friendType;
	}
	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}
}

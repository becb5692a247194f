/*
 * Holds the current chat partner as plain mutable fields: user id, user name, head portrait and
 * sex. Every getter and setter passes the value straight through, with no checks or defaults.
 */
package com.obtenex.patient.chat;

/**
 * 当前聊天对象
 */
public class ChatFriend {

	private int userId;
	private String userName;
	private String headPortrait;
	private int sex;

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
}

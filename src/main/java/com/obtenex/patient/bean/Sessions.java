/*
 * Holds one conversation entry: a user's id, type, name, avatar and sex, a message id, type,
 * content and time, a single-or-group session type, a group id and an offline count. It defines
 * only getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 会话
 */
public class Sessions implements IWebBeanParam {

	private int userId;
	/**
	 * Spelled uerType, with getUerType and setUerType to match, so code using the accessors must
	 * use that spelling.
	 */
	private int uerType;//用户类型
	private String userName;
	private String headPortrait;
	private int sex;
	private int msgId;
	private int msgType;
	private String content;
	private long createTime;
	private int sessiontype;//0单聊 1群聊
	/**
	 * Held whatever sessiontype says; nothing here clears it for a single chat.
	 */
	private int groupid;
	/**
	 * An int count of offline messages; nothing in this class resets or increments it.
	 */
	private int offlinecount;//离线消息数

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUerType() {
		return uerType;
	}
	public void setUerType(int uerType) {
		this.uerType = uerType;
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
	public int getMsgId() {
		return msgId;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getSessiontype() {
		return sessiontype;
	}
	public void setSessiontype(int sessiontype) {
		this.sessiontype = sessiontype;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getOfflinecount() {
		return offlinecount;
	}
	public void setOfflinecount(int offlinecount) {
		this.offlinecount = offlinecount;
	}
}

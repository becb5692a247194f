/*
 * Carries one offline chat record: message id, sender id, message type, text content and creation
 * time, as a plain IWebBeanParam with getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 离线聊天记录
 */
public class ChatMsg implements IWebBeanParam {

	private int msgId;
	private int fromId;//发送者编号
	private int msgType;
	private String content;
	/**
	 * Stored as a long, like ChatMessage.createDate.
	 */
	private long createTime;

	public int getMsgId() {
		return msgId;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public int getFromId() {
		return fromId;
	}
	public void setFromId(int fromId) {
		this.fromId = fromId;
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
}

/*
 * Carries one chat message. It has a local id and a server messageID, sender and receiver ids with
 * their types, and the payload: content, thumbnail, file size and duration. chatType decides
 * whether destUid is a user or a group, and msgtype decides how content is read. All fields are
 * plain state with getters and setters and no checks, so the codes listed in the field notes are
 * kept only by callers.
 */
package com.obtenex.patient.bean;

/**
 * 聊天消息
 */
public class ChatMessage {

	private int id;//本地编号
	private int messageID;//服务器消息编号
	private int sourceUid;//发送者编号
	private int srctype;//发送者类型
	private int destUid;//接收者编号(群聊为群编号)
	private int destType;//接收者类型
	private int chatType;//0单聊 1群聊
	private int msgtype;//0文字 1图片 2语音 3视频
	private String content;
	private String thumb;//缩略图
	private int fileSize;
	private int timeLen;//语音、视频时长
	/**
	 * Only 1 and 2 are listed; an unset int field starts at 0, which matches neither.
	 */
	private int status;//1发送成功 2发送失败
	private long createDate;
	/**
	 * This is an int flag rather than a boolean, and the meaning of each value is left to callers.
	 */
	private int isread;//是否已读
	private int direcTion;//消息方向
	/**
	 * This is kept apart from id and messageID, giving each message a third number.
	 */
	private int sequence;//发送序号

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMessageID() {
		return messageID;
	}
	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}
	public int getSourceUid() {
		return sourceUid;
	}
	public void setSourceUid(int sourceUid) {
		this.sourceUid = sourceUid;
	}
	public int getSrctype() {
		return srctype;
	}
	public void setSrctype(int srctype) {
		this.srctype = srctype;
	}
	public int getDestUid() {
		return destUid;
	}
	public void setDestUid(int destUid) {
		this.destUid = destUid;
	}
	public int getDestType() {
		return destType;
	}
	public void setDestType(int destType) {
		this.destType = destType;
	}
	public int getChatType() {
		return chatType;
	}
	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
	public int getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getTimeLen() {
		return timeLen;
	}
	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public int getDirecTion() {
		return direcTion;
	}
	public void setDirecTion(int direcTion) {
		this.direcTion = direcTion;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}

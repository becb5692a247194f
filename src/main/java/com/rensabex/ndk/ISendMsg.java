/*
 * Pairs an outgoing send, which carries its listener and a sequence number, with handleMsgResp,
 * which takes the receipt's status, message id, sequence and creation time.
 */
package com.rensabex.ndk;

/**
 * 发送聊天消息，并把服务器的发送回执交回发送方
 */
public interface ISendMsg {
	void sendMsg(OnResponseListener listener, int toFromId, int toFromType, int toChatType, int type, String content,
			int contentLen, int fileSize, int timeLen, int seq);

	void handleMsgResp(int status, int msgId, int sequence, long createTime);
}

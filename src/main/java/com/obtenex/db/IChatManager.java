/*
 * Declares the chat operations the app's chat layer offers: sending and saving messages, paging
 * stored history, taking in incoming messages and task reminders, and binding a conversation's
 * target id, type and name. The setters register callbacks that pass received messages, reminders,
 * share updates and session refreshes on to interested code. The nested interfaces are the
 * callback types those setters and sendChatMessage take.
 */
package com.obtenex.db;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.TaskInfo;

import java.util.List;

public interface IChatManager {
	void	sendChatMessage(ChatMessage msg, boolean isReSend, OnSendChatMessageListener listener);

	int getChatMessageList(int myid, int friendid, int maxMsgId, int size,List<ChatMessage> msgList);

	long saveChatMsg(ChatMessage msg);

	void setOnReceivedChatMsgListener(OnReceivedChatMsgListener listener);

	public void setOnUpdateShareListener(OnUpdateShareListener listener);

	public void setSessionRefreshListener(
			OnSetSessionRefreshListener sessionRefreshListener);

	public interface OnUpdateShareListener {
		public void onUpdateShare();
	}

	public interface OnReceivedChatMsgListener {
		public void onReceivedChatMsg(ChatMessage chatMsg);
	}

	public interface OnSetSessionRefreshListener {
		public void onSetSessionRefresh();
	}

	public interface OnSendChatMessageListener {
		/**
		 * Reports whether the send succeeded, together with the message it concerns.
		 */
		public void onSendChatMessage(boolean success, ChatMessage chatMsg);
	}

	public abstract void receiveChatMessage(ChatMessage msg);

	public abstract void setId(int destId, int chatType, String destName);

	public abstract void receiveTask(TaskInfo taskinfo);

	public interface OnGetRemind{
		public void OngetRemind(TaskInfo taskinfo);
	}

	public abstract void setOngetRemindListener(OnGetRemind remindListener);
}

/*
 * Callback type for receiving one parsed incoming chat message.
 */
package com.rensabex.ndk;

import com.obtenex.patient.bean.ChatMessage;

public interface OnRecvChatMsgListener{
	public void onRecvMsg(ChatMessage chatMsg);
}

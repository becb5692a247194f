/*
 * Receives the chat-server login outcome as a code plus an error string.
 */
package com.rensabex.ndk;

/**
 * 登录聊天服务器结果：ret 为 0 表示成功
 */
public interface OnLoginChatSvrListener {
	void onLogin(int ret, String error);
}

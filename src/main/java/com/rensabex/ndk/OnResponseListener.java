/*
 * Receives one sent message's server receipt: confirm code, message id, sequence and time.
 */
package com.rensabex.ndk;

/**
 * 消息发送回执：confirm 为 0 表示成功，time 为秒
 */
public interface OnResponseListener {
	void onResponse(int confirm, int msgid, int sequence, long time);
}

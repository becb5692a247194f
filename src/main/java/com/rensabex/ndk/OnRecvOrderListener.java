/*
 * Package-private callback contract that OrderHandler calls for each server event it decodes: a
 * login result, an incoming text message, a send acknowledgement and a task reminder.
 * JNICallbackService implements it.
 */
package com.rensabex.ndk;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.TaskInfo;

interface OnRecvOrderListener {

    void onLoginChatSvrResult(int ret, String error);

    void onRecvTextMsg(ChatMessage chatMsg);

    void onSendMsgResponse(int status, int msgId, int sequence, long createTime);

    void OngetRemind(TaskInfo taskinfo);

}

package com.obtenex.db;

import com.rensabex.ndk.ISendMsg;
import com.rensabex.ndk.JNI;
import com.rensabex.ndk.JNICallbackService;
import com.rensabex.ndk.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that sends text through JNI and routes each send response to the listener given with
 * its sequence number.
 */
public class SendMsg implements ISendMsg {

	// 发送序号 -> 该次发送的回执监听
	private Map<Integer, OnResponseListener> listeners = new HashMap<Integer, OnResponseListener>();
	private static SendMsg sendMsg;

	public static SendMsg getInstance() {
        if (sendMsg == null) {
        	sendMsg = new SendMsg();
        }
        return sendMsg;
    }
	public SendMsg() {
		// Each new instance registers itself as the service's response target, replacing any
		// earlier one.
		JNICallbackService.setISendMsgListener(this);
	}

	@Override
	public void sendMsg(OnResponseListener listener,int toFromId,int toFromType,int toChatType,int type, String content, 
			int contentLen, int fileSize, int timeLen,int seq) {
		// Each pending send keeps its own listener under its sequence number, which the response
		// carries back.
		listeners.put(seq, listener);
		JNI.sendTextMessage(toFromId,toFromType,toChatType, type, content, contentLen, fileSize, timeLen, seq);
	}

	@Override
	public void handleMsgResp(int status,int msgId,int sequence,long createTime) {
		listeners.remove(sequence).onResponse(status,msgId,sequence,createTime);
		
	}


}

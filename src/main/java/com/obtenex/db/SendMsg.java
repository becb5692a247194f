package com.obtenex.db;

import com.rensabex.ndk.ISendMsg;
import com.rensabex.ndk.JNI;
import com.rensabex.ndk.JNICallbackService;
import com.rensabex.ndk.OnResponseListener;

/**
 * Singleton that sends text through JNI and routes each send response to the last given listener.
 */
public class SendMsg implements ISendMsg {

	private OnResponseListener listener;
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
		// Only the latest listener is kept, so with several sends pending, every response goes to
		// the last listener passed.
		this.listener=listener;
		JNI.sendTextMessage(toFromId,toFromType,toChatType, type, content, contentLen, fileSize, timeLen, seq);
	}

	@Override
	public void handleMsgResp(int status,int msgId,int sequence,long createTime) {
		listener.onResponse(status,msgId,sequence,createTime);
		
	}


}

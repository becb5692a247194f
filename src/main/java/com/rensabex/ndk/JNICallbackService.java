/*
 * Connects the native chat library to app code. When the service is created it registers itself
 * with JNICallBack to receive decoded server events. It then forwards login results to a static
 * listener, incoming text messages and reminders to the ChatManager singleton, and send
 * acknowledgements to the registered ISendMsg. initLogin sets up the native connection to the
 * message server's host and port and logs in. onDestroy releases the native layer.
 */
package com.rensabex.ndk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.TaskInfo;
import com.obtenex.patient.chat.ChatManager;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.web.util.Web;

public class JNICallbackService extends Service implements OnRecvOrderListener{

	public static boolean isOpenGlEs20 = true;
	public static String CTRL_ACCESSSERVER_IP = Web.host("msg.example");
	private static ISendMsg iSendMsg;
	public static int CTRL_ACCESSSERVER_PORT = 5800;
	private  static OnLoginChatSvrListener onLoginChatSvrListener;
	@Override
	public void onCreate() {
		super.onCreate();
	    JNICallBack.setOnRecvOrderListener(this);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	/**
	 * 服务器初始效验
	 */
	
	public static void  initLogin(int myUserId,String myDevToken,long userToken){
		// initJNI must run before login so the native layer knows the server address, port and
		// flag before credentials are sent.
		JNI.initJNI(CTRL_ACCESSSERVER_IP,CTRL_ACCESSSERVER_PORT,isOpenGlEs20);
		// userToken is divided by 1000 and narrowed to int, so 1500000000123 becomes 1500000000. A
		// quotient above Integer.MAX_VALUE wraps.
		int timestmap=(int) (userToken/1000);
		JNI.login(myUserId,Common.HUANGZHE,myDevToken,Web.getChcode(),timestmap); 	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		/*关闭jni接收线程*/
		JNI.releaseJNI();
	}
	
	// 登录聊天服务器结果
	public void onLoginChatSvrResult(int result, String message) {
		if (onLoginChatSvrListener != null) {
			onLoginChatSvrListener.onLogin(result, message);
		}
	}

	// 接收消息通知
	public void onRecvTextMsg(ChatMessage chatMsg) {
		ChatManager.getInstance().receiveChatMessage(chatMsg);
		
	}
	
	public static void setOnLoginChatSvrListener(OnLoginChatSvrListener listener) {
		onLoginChatSvrListener = listener;
	}
	public static void setISendMsgListener(ISendMsg iSendMsg) {
		JNICallbackService.iSendMsg = iSendMsg;
		
	}
	@Override
	public void onSendMsgResponse(int status, int msgId, int sequence,
			long createTime) {
		System.out.println("--------------------send");
		// Relies on a sender having registered through setISendMsgListener, which SendMsg's
		// constructor does.
		iSendMsg.handleMsgResp(status, msgId, sequence, createTime);
	}

	
	@Override
	public void OngetRemind(TaskInfo taskinfo) {
		System.out.println("jinlaileoo11");
		ChatManager.getInstance().receiveTask(taskinfo);
	}

}

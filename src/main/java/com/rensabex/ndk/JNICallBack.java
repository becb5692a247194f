/*
 * Hands commands from the chat library's receive thread to one OrderHandler bound to the main
 * thread. Both entry points lock the class, so onOrder sees the handler only after
 * setOnRecvOrderListener has created it.
 */
package com.rensabex.ndk;

/**
 * 聊天库回调入口：把每条服务器命令 (type, json) 交给主线程上的 OrderHandler
 */
public class JNICallBack {
	private static OrderHandler handler;

	/** 由 JNICallbackService.onCreate 在主线程调用，OrderHandler 因此绑定主线程 Looper */
	public static synchronized void setOnRecvOrderListener(OnRecvOrderListener listener) {
		if (handler == null) {
			handler = new OrderHandler();
		}
		handler.setOnRecvOrderListener(listener);
	}

	/** 聊天库接收线程调用；服务未创建前没有接收者，命令丢弃 */
	public static synchronized void onOrder(int type, String json) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(type, json));
		}
	}
}

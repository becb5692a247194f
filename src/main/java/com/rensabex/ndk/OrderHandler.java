/*
 * Decodes server events posted to an Android Handler. Each Message carries a JSON string in obj
 * and an event type in what. handleMessage reads the fields for that type into a login result, a
 * ChatMessage, a send acknowledgement or a TaskInfo, then passes it to the single registered
 * OnRecvOrderListener. Events that arrive before a listener is set are parsed and then dropped,
 * and unknown types are only printed. A JSONException is caught and printed, so a payload with a
 * missing or mistyped field skips just that event.
 */
package com.rensabex.ndk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.TaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandler extends Handler {
	/**
	 * Held for the whole of each handleMessage call, so two calls never decode at the same time,
	 * even if they come from different threads.
	 */
	private Object mOrderLocker = new Object();
	private OnRecvOrderListener listener;
	private void log(String msg) {
		Log.v("order", "msg:" + msg);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mOrderLocker) {
			// Only a String in obj is accepted. Any other object type throws ClassCastException,
			// which the JSONException catch does not handle.
			String json = (String) msg.obj;
			System.out.println("Order Json:" + json + ",Type:" + msg.what);
			try {
				switch (msg.what) {
				case 3: {
					JSONObject obj_login = new JSONObject(json);
					int ret = obj_login.getInt("ret");
					String error = obj_login.getString("error");
					if(listener!=null){
						listener.onLoginChatSvrResult(ret, error);
					}
				}
					break;
				case 22: {
					JSONObject obj_msg = new JSONObject(json);
					ChatMessage chatMsg = new ChatMessage();
					chatMsg.setSourceUid(obj_msg.getInt("fromId"));
					chatMsg.setSrctype(obj_msg.getInt("fromUserType"));
					chatMsg.setDestUid(obj_msg.getInt("toId"));
					chatMsg.setDestType(obj_msg.getInt("toType"));
					chatMsg.setMsgtype(obj_msg.getInt("msgtype"));
					chatMsg.setContent(obj_msg.getString("msg"));
					chatMsg.setFileSize(obj_msg.getInt("fileSize"));
					chatMsg.setTimeLen(obj_msg.getInt("timeLen"));
					chatMsg.setMessageID(obj_msg.getInt("msgId"));
					// The time field is multiplied by 1000 as a long before it is stored, so
					// 1500000000 becomes 1500000000000 without overflow.
					chatMsg.setCreateDate(obj_msg.getLong("time")*1000);
					// The chat type is taken from the same toType field as the destination type.
					chatMsg.setChatType(obj_msg.getInt("toType"));
					if(listener!=null){
						listener.onRecvTextMsg(chatMsg);
					}
				}
					break;
				case 23: {
					JSONObject obj_response = new JSONObject(json);
					int status = obj_response.getInt("status");
					int msgId = obj_response.getInt("msgId");
					int sequence = obj_response.getInt("sequence");
					long time = obj_response.getLong("time");
					if(listener!=null){
						// sequence is the number the sender stored its pending listener under, so
						// it selects which send this acknowledgement answers.
						listener.onSendMsgResponse(status, msgId, sequence,time);
					}
				}
					break;
				case 24: {
					JSONObject  obj_remind= new JSONObject(json);
					long  fromId= obj_remind.getLong("fromId");
					long  toId= obj_remind.getLong("toId");
					int  toType= obj_remind.getInt("toType");
					String  content= obj_remind.getString("msg");
					long  createTime= obj_remind.getLong("time");
					long  tipid= obj_remind.getLong("msgId");
					long  tipType= obj_remind.getLong("msgtype");
					int fromtype=obj_remind.getInt("fromType");
					TaskInfo  taskinfo=new TaskInfo();
					taskinfo.setContent(content);
					// Uses the same multiply-by-1000 step as incoming messages, in long
					// arithmetic.
					taskinfo.setCreateTime(1000*createTime);
					taskinfo.setFromId(fromId);
					taskinfo.setToId(toId);
					taskinfo.setTotype(toType);
					taskinfo.setTipid(tipid);
					// 128 is subtracted from msgtype before it is stored, so a msgtype of 130 is
					// stored as 2.
					taskinfo.setTipType(tipType-128);
					taskinfo.setFromtype(fromtype);
					if(listener!=null){
						listener.OngetRemind(taskinfo);
					}
				}
				break;
				default:
					System.out.println("未处理的命令类型");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void setOnRecvOrderListener(OnRecvOrderListener listener){
		this.listener=listener;
	}


}

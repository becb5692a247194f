package com.obtenex.patient.web.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求，应答 {"head":{"code","msg"},"con":{...}} 在主线程交给OnRespListener
 */
public class CustomRequest extends Request<JSONObject> implements IReq {

	private final int cmd;
	private final OnRespListener listener;

	public CustomRequest(String url, int cmd, OnRespListener listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.cmd = cmd;
		this.listener = listener;
	}

	/**
	 * 请求头：命令号和会话
	 */
	public Map<String, Object> getHead() {
		Map<String, Object> head = new HashMap<String, Object>();
		head.put("cmd", cmd);
		head.put("userId", Web.getgUserID());
		head.put("chcode", Web.getChcode());
		return head;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(JSON.parseObject(new String(response.data, "utf-8")), null);
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		JSONObject head = response.getJSONObject("head");
		listener.onResponse(cmd, head.getIntValue("code"), head.getString("msg"), response.getString("con"));
	}

	public interface OnRespListener {
		void onResponse(int cmd, int code, String msg, String body);
	}

}

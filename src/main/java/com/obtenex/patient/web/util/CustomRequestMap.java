/*
 * Builds a Volley request whose body is a UTF-8 JSON object with "head" from getHead() and "con"
 * from the map given. Network errors reach the same listener as responses, with null data and code
 * -4 for a timeout or -1 otherwise.
 */
package com.obtenex.patient.web.util;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 网络请求，在父类求情的基础上增加了相关的配置， 兼容post 请求
 */
public class CustomRequestMap extends CustomRequest {

	private Map<String, Object> con = null;

	public CustomRequestMap(String url, final int cmd, Map<String, Object> con,
			final CustomRequest.OnRespListener listener) {
		// Turns Volley errors into listener calls, so callers handle a failure as a response with
		// a negative code.
		super(url, cmd, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				if(error instanceof TimeoutError){
					listener.onResponse(cmd, -4, error.getMessage(), null);
				}else{
					listener.onResponse(cmd, -1, error.getMessage(), null);
				}
			}
		});
		this.con = con;
	}

	@Override
	public byte[] getBody() {
		byte[] bs = null;
		JSONObject jsonObject = new JSONObject();
		// Both parts are wrapped as JSON objects, so a null con reaches the JSONObject constructor
		// as is.
		jsonObject.put("head", new JSONObject(getHead()));
		jsonObject.put("con", new JSONObject(con));
		String result = "";
		try {
			result = jsonObject.toJSONString();

			try {
				VolleyLog.d("json request:" + result);
			} catch (Exception e) {
			}
			bs = result.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			VolleyLog.wtf("Unsupported Encoding of %s using %s", result,
					"utf-8");
		} catch (Exception e) {
			VolleyLog.wtf("Parse to json string error-2");
		}
		// Null when encoding or serialisation failed, because bs is only set after getBytes
		// succeeds.
		return bs;
	}

}

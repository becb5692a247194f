package com.obtenex.patient.web.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obtenex.patient.bean.PatientInfo;

import java.util.Map;

/**
 * 网络请求基类，保存登录后的会话信息
 */
public class Web implements IQuery {

	/** 服务器地址，接口和文件共用 */
	public static final String BASE = "http://" + host("api.example") + ":2800";

	private static Context context;
	private static RequestQueue queue;

	private static int userID;
	private static String checkCode;
	private static String userName;
	private static String headPortrait;
	private static PatientInfo info;

	private String url;

	public Web(String url) {
		this.url = url;
	}

	/**
	 * 主机名，设置了系统属性patient.host时用它
	 */
	public static String host(String name) {
		return System.getProperty("patient.host", name);
	}

	public static void init(Context c) {
		context = c;
		queue = Volley.newRequestQueue(c);
	}

	@Override
	public IReq query(int cmd, IWebKVParam param, CustomRequest.OnRespListener listener) {
		return send(cmd, param, listener);
	}

	@Override
	public IReq query(int cmd, IWebBeanParam obj, CustomRequest.OnRespListener listener) {
		return send(cmd, (JSONObject) JSON.toJSON(obj), listener);
	}

	private IReq send(final int cmd, Map<String, Object> con, final CustomRequest.OnRespListener listener) {
		// 无网络时不发送，返回524289
		if (!isNetworkConnected(context)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onResponse(cmd, 524289, "网络不可用", null);
				}
			});
			return null;
		}
		CustomRequest request = new CustomRequestMap(BASE + url, cmd, con, listener);
		queue.add(request);
		return request;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static int getgUserID() {
		return userID;
	}

	public static void setUserID(int userID) {
		Web.userID = userID;
	}

	public static String getChcode() {
		return checkCode;
	}

	public static void setCheckCode(String checkCode) {
		Web.checkCode = checkCode;
	}

	public static void setUserName(String userName) {
		Web.userName = userName;
	}

	public static String getHeadPortrait() {
		return headPortrait;
	}

	public static void setHeadPortrait(String headPortrait) {
		Web.headPortrait = headPortrait;
	}

	public static PatientInfo getInfo() {
		return info;
	}

	public static void setInfo(PatientInfo info) {
		Web.info = info;
	}

}

package com.obtenex.patient.web.util;

/**
 * 请求结果回调
 */
public interface OnResultListener {

	void onResult(boolean isSuccess, int errorCode, Object obj);

}

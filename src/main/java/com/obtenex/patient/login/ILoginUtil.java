package com.obtenex.patient.login;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * 登录
 */
public interface ILoginUtil {

	/**
	 * 登录
	 * @param account  账号
	 * @param password 密码
	 * @param listener
	 */
	public void login(String account, String password, OnResultListener listener);

}

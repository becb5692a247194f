package com.obtenex.addUserDevice;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * Registers a user's device token; the outcome is reported through the listener.
 */
public interface IAddUserDeviceUtil {

	/**
	 * 添加用户设备号
	 * @param userId 用户id(Integer)
	 * @param userType 用户类型(Integer)
	 * @param deviceType 设备类型(Integer)
	 * @param deviceToken 设备号(String)
	 * @param listener 结果回调
	 */
	 void addUserDevice(int userId, int userType, int deviceType, String deviceToken, OnResultListener listener);
}

/*
 * Registers a user's device token with the server. addUserDevice puts the user id, user type,
 * device type and token into a key-value parameter set and sends it through the inherited query
 * under command 10006 on the register path. When the response arrives, the outcome goes to the
 * caller's listener.
 */
package com.obtenex.addUserDevice;

import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

public class AddUserDeviceUtil extends Web implements IAddUserDeviceUtil {
	
	private final static String url = "/register";
	private static final int cmd = 10006;

	public AddUserDeviceUtil() {
		super(url);
	}

	@Override
	public void addUserDevice(int userId, int userType, int deviceType,
			String deviceToken, final OnResultListener listener) {
		
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("userType", userType);
		param.put("deviceType", deviceType);
		param.put("deviceToken", deviceToken);
		
		query(cmd, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int code, String msg, String body) {
				// Any non-zero code counts as failure, and the server's message is passed on
				// unchanged. On success, the message is replaced with a fixed text. A null
				// listener just drops the result.
				if(code!=0) {
					System.out.println("添加用户设备号失败");
					if (listener!=null) {
						listener.onResult(false, code, msg);
					}
					return ;
				}else {
					msg ="添加用户设备号成功";
				}
				if (listener!=null) {
					listener.onResult(true, code, msg);
				}
				
			}
		});
		
	}

}

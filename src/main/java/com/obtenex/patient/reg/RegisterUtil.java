/*
 * Registers a new account through the "/register" path with command 10002. It sends the phone,
 * password, code, user type and a fixed "android" source. On success it reports the new user id to
 * the listener; on failure it passes the server message.
 */
package com.obtenex.patient.reg;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

public class RegisterUtil extends Web implements IRegisterUtil{
    private static final String url = "/register";
    private static final int cmd = 10002;
    public RegisterUtil(){
        super(url);
    }
    @Override
    public void register(long phone, String password, final String CHcode, int usertype, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        param.put("phone" , phone);
        param.put("password" , password);
        param.put("chcode",CHcode);
        param.put("userType" , usertype);
        // Every registration is tagged with the source "android", whatever the caller passes.
        param.put("source","android");
        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                if(state == 0 && body != null){
                    // getLongValue returns 0 when userId is missing from the body, so a reply
                    // without it still reports success with id 0.
                    long userId = JSON.parseObject(body).getLongValue("userId");
                    if(onResultListener != null){
                        onResultListener.onResult(true,state,userId);
                    }
                }else {
                    System.out.println("注册失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false,state,message);
                    }
                }
            }
        });
    }
}

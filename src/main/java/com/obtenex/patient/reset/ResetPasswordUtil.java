/*
 * Sends password reset and password change requests to the same "/register" path that registration
 * uses, with commands 10004 and 10005. Both methods build key-value parameters and call the
 * inherited query. They judge the reply by state alone: a nonzero state passes false and the
 * server message to the listener. A zero state passes true and a fixed confirmation text, and the
 * body is ignored.
 */
package com.obtenex.patient.reset;

import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

public class ResetPasswordUtil extends Web implements IResetPasswordUtil{
    private static final String url = "/register";
    private static final int cmd =10004;
    private static final int update_cmd = 10005;
    public ResetPasswordUtil(){
        super(url);
    }

    @Override
    public void ResetPassword(String phone, String CHcode, String password, long userId, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        // The phone goes under the "account" key, and userId is sent as well. UpdatePassword uses
        // "account" for the user id instead.
        param.put("account" , phone);
        param.put("chcode" , CHcode);
        param.put("newPassword",password);
        param.put("userId" , userId);
        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                // Unlike the other request classes, success here does not need a non-null body,
                // because nothing is parsed from it.
                if(state != 0){
                    System.out.println("重置密码失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false,state,message);
                    }
                }else {
                    if(onResultListener != null){
                        onResultListener.onResult(true,state,"重置密码成功");
                    }
                }
            }
        });
    }

    @Override
    public void UpdatePassword(String userId, String oldpssword, String newPassword, final OnResultListener onResultListener) {
        IWebKVParam param = new WebParam();
        // The String userId is sent as the account value, so callers pass the id in its text form.
        param.put("account",userId);
        param.put("oldPassword",oldpssword);
        param.put("newPassword",newPassword);
        query(update_cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                if(state != 0){
                    System.out.println("修改密码失败");
                    if(onResultListener != null){
                        onResultListener.onResult(false,state,message);
                    }
                }else {
                    if(onResultListener != null){
                        onResultListener.onResult(true,state,"修改密码成功");
                    }
                }
            }
        });
    }

}

/*
 * Asks the register endpoint for a verification code for a phone number. The phone, the user type
 * and the code type go out in one query. The listener then gets either the chcode string read from
 * the JSON body or, on failure, the server's msg.
 */
package com.obtenex.patient.chcode;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

public class ChcodeUtil extends Web implements IChcodeUtil{
    private final static String url = "/register";
    private static final int cmd = 0x2711;//输入手机号接收验证码


    public ChcodeUtil(){
        super(url);
    }
    @Override
    public void getChcode(long phone, int userType,int chcodeType, final OnResultListener listener) {
        IWebKVParam param=new WebParam();
        // The phone is a long, so a leading zero or a plus sign cannot be carried in it.
        param.put("phone", phone);
        param.put("userType", userType);
        param.put("chcodeType", chcodeType);
        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int commandCode, int state, String msg, String body) {

                // A null body also counts as failure, so the JSON parse below never receives null.
                // In that case the listener gets the msg string.
                if (state!=0||body==null){
                    System.out.println("验证码获取失败"+state+msg);
                    if (listener!=null){
                        listener.onResult(false,state,msg);
                    }
                }else {
                    // The code is read with getString, so a body without a chcode field gives
                    // success with a null payload.
                    String chcode=JSON.parseObject(body).getString("chcode");
                    if (listener!=null){
                        listener.onResult(true,state,chcode);
                    }
                }

            }
        });

    }

}

package com.obtenex.patient.chcode;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * @details:输入手机号 后获取验证码
 */
public interface IChcodeUtil {

    /**
     * @param  phone, userType, chcodeType,返回验证码
     *
     */
    void getChcode(long phone, int userType,int chcodeType, OnResultListener listener);

}

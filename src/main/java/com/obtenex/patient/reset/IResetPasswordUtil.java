/*
 * Declares two password calls: a reset that sends a code, and a change that sends the old
 * password.
 */
package com.obtenex.patient.reset;

import com.obtenex.patient.web.util.OnResultListener;

public interface IResetPasswordUtil {
    public void ResetPassword(String phone, String CHcode, String password, long userId, OnResultListener onResultListener);
    public void UpdatePassword(String userId,String oldpssword, String  newPassword,OnResultListener onResultListener);
}

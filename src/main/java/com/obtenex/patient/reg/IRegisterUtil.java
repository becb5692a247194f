/*
 * Declares account registration by phone, password, code and user type.
 */
package com.obtenex.patient.reg;

import com.obtenex.patient.web.util.OnResultListener;

public interface IRegisterUtil {
    public void register(long phone , String password, String CHcode, int usertype, OnResultListener onResultListener);
}

/*
 * Declares a call that fetches weather for a user and city.
 */
package com.obtenex.patient.other;

import com.obtenex.patient.web.util.OnResultListener;

public interface IOtherUtil {
    public void ObtainWeather(int userId, long cityId, OnResultListener onResultListener);
}

/*
 * Fetches a city's weather list through the "/other" path. ObtainWeather puts the user and city
 * ids into a key-value parameter set and sends them with command 140001 through the inherited
 * query. It then turns the reply into a Weather list for the caller's listener, or passes the
 * server message when the request fails.
 */
package com.obtenex.patient.other;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.Weather;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class OtherUtil extends Web implements IOtherUtil{
    private static final String url = "/other";
    private static final int cmd = 140001;
    public OtherUtil(){
        super(url);
    }

    @Override
    public void ObtainWeather(int userId, long cityId, final OnResultListener onResultListener){
        IWebKVParam param = new WebParam();
        param.put("userId",userId);
        param.put("cityId",cityId);

        query(cmd,param,new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String message, String body) {
                // Success needs both a zero state and a non-null body. Otherwise the listener gets
                // false and the message string, so its third argument is a list only when the
                // first is true.
                if(state == 0 && body != null){
                    String s = JSON.parseObject(body).getString("WEATHERLIST");
                    List<Weather> weatherList = JSON.parseArray(s,Weather.class);
                    if(onResultListener !=null)
                    {
                        onResultListener.onResult(true, state, weatherList);
                    }
                }
                else {
                    if(onResultListener!=null)
                    {
                        onResultListener.onResult(false,state,message);
                    }
                }
            }
        });
    }
}

/*
 * Holds weather data for a city id, an image URL, a description and an update time, together with
 * a background image URL and a daily tip, in a serializable IWebBeanParam bean with plain
 * accessors.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 天气信息、每日一句
 * 
 * 
 */
public class Weather implements IWebBeanParam, Serializable {

	private int cityid;
	private String imgurl;
	private String weatherdesc;
	/**
	 * Kept as a long and stored as given; nothing here converts it or checks its unit.
	 */
	private long updatetime;
	private String backurl;//	背景图片
	private String tip;//	每日一句
	
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getBackurl() {
		return backurl;
	}
	public void setBackurl(String backurl) {
		this.backurl = backurl;
	}
	public int getCityid() {
		return cityid;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getWeatherdesc() {
		return weatherdesc;
	}
	public void setWeatherdesc(String weatherdesc) {
		this.weatherdesc = weatherdesc;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	
}

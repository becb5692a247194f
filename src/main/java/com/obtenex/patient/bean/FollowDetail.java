/*
 * Carries one follow-up entry for a user: the paper id and name, the user's id, sex, name and
 * portrait, an enjoin text, a start time, a time span, a daily frequency and a creation time, plus
 * a list of DayInfo objects. It is a plain serializable IWebBeanParam bean whose accessors store
 * and return values as given, without checking or deriving anything.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日要聊信息
 * 
 * 
 */
public class FollowDetail implements IWebBeanParam, Serializable {

	/**
	 * Starts as an empty ArrayList so a new object's getDayList does not return null, but
	 * setDayList stores whatever reference it is given, null included, and the getter hands out
	 * that same list, so a caller's changes show up in this bean.
	 */
	private List<DayInfo> dayList = new ArrayList<DayInfo>();
	private int careid;
	private int paperid;//随访表编号
	private String papername;//随访表名称
	private int userid;//用户编号
	private int sex;//性别
	private String username;//用户姓名
	private String headportrait;//头像
	private String enjoin;//叮嘱
	private long starttime;//开始时间
	private int timespace;//随访时间周期
	private int frequency;//一天聊天次数
	private long createtime;
	public List<DayInfo> getDayList() {
		return dayList;
	}
	public void setDayList(List<DayInfo> dayList) {
		this.dayList = dayList;
	}
	public int getCareid() {
		return careid;
	}
	public void setCareid(int careid) {
		this.careid = careid;
	}
	public int getPaperid() {
		return paperid;
	}
	public void setPaperid(int paperid) {
		this.paperid = paperid;
	}
	public String getPapername() {
		return papername;
	}
	public void setPapername(String papername) {
		this.papername = papername;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}
	public String getEnjoin() {
		return enjoin;
	}
	public void setEnjoin(String enjoin) {
		this.enjoin = enjoin;
	}
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public int getTimespace() {
		return timespace;
	}
	public void setTimespace(int timespace) {
		this.timespace = timespace;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	
}

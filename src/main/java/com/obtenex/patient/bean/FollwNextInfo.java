/*
 * Groups a question id and type with a list of FollowFo entries in a serializable IWebBeanParam
 * bean; the list starts empty, but setData stores any reference given, null included.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 * 
 * 
 */
public class FollwNextInfo implements IWebBeanParam, Serializable {

	private long qid;
	private int qtype;
	private List<FollowFo> data = new ArrayList<FollowFo>();
	public List<FollowFo> getData() {
		return data;
	}
	public void setData(List<FollowFo> data) {
		this.data = data;
	}
	public long getQid() {
		return qid;
	}
	public void setQid(long qid) {
		this.qid = qid;
	}
	public int getQtype() {
		return qtype;
	}
	public void setQtype(int qtype) {
		this.qtype = qtype;
	}
	
}

/*
 * Holds one reminder with its id, long type code, text, creation time, sender and receiver ids and
 * their int types, as a plain bean.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 提醒
 */
public class TaskInfo implements IWebBeanParam {

	private long tipid;
	/**
	 * Kept as a long, and the setter accepts any value, not only the two codes noted.
	 */
	private long tipType;//80问卷 90测量
	private String content;
	private long createTime;
	/**
	 * fromId and toId are longs while fromtype and totype are ints; the type names are lower case,
	 * so the accessors are getTotype and getFromtype.
	 */
	private long fromId;
	private long toId;
	private int totype;
	private int fromtype;

	public long getTipid() {
		return tipid;
	}
	public void setTipid(long tipid) {
		this.tipid = tipid;
	}
	public long getTipType() {
		return tipType;
	}
	public void setTipType(long tipType) {
		this.tipType = tipType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getFromId() {
		return fromId;
	}
	public void setFromId(long fromId) {
		this.fromId = fromId;
	}
	public long getToId() {
		return toId;
	}
	public void setToId(long toId) {
		this.toId = toId;
	}
	public int getTotype() {
		return totype;
	}
	public void setTotype(int totype) {
		this.totype = totype;
	}
	public int getFromtype() {
		return fromtype;
	}
	public void setFromtype(int fromtype) {
		this.fromtype = fromtype;
	}
}

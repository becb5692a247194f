/*
 * Holds one news item with its counters and the current user's praise and collection flags, and
 * orders items by creation time so that sorting a list puts the newest first.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 资讯
 */
public class Information implements IWebBeanParam, Serializable, Comparable<Information> {

	private int infoId;
	private String title;
	private String summary;//摘要
	private String imgUrl;
	private long createTime;
	private int commentCount;
	private int praiseCount;
	/**
	 * The praise and collection flags are ints, not booleans, and the class never checks their
	 * range.
	 */
	private int isPraise;//1已点赞
	private int isCollection;//1已收藏

	/** 新发布的在前 */
	@Override
	public int compareTo(Information another) {
		// The arguments are swapped so that larger times sort earlier: with this.createTime 200
		// and another.createTime 100, Long.compare(100, 200) is -1, so this item comes first.
		// Equal times compare as 0. Long.compare is used instead of subtraction, which could
		// overflow an int result.
		return Long.compare(another.createTime, createTime);
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public int getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}
}

/*
 * Holds one answer record: the answer text and its creation time, as a Serializable IWebBeanParam
 * with getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 随访回答记录
 */
public class FollowFo implements IWebBeanParam, Serializable {

	private String answertext;//用户回答内容
	private long createtime;

	public String getAnswertext() {
		return answertext;
	}
	public void setAnswertext(String answertext) {
		this.answertext = answertext;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
}

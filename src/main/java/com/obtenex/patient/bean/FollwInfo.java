/*
 * Holds one answer row for a question: the question id and type, a sequence count, the chosen
 * option id kept as a String, the user's answer text, a score and a type name. It is a
 * serializable IWebBeanParam bean with plain accessors and no logic.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 今日要聊-天数
 * 
 * 
 */
public class FollwInfo implements IWebBeanParam, Serializable {

	private long qid;
	private int qtype;//类型 1：单选，2：多选题，3：图片，4：填空，5：搜索，6：自由回答
	private int sequence;//问题次数
	private String optionid;
	private String answertext;//用户回答内容
	private int score;//分数
	/**
	 * Set on its own and never derived from qtype, so the two agree only if the caller sets both.
	 */
	private String qtypename;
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
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public String getOptionid() {
		return optionid;
	}
	public void setOptionid(String optionid) {
		this.optionid = optionid;
	}
	public String getAnswertext() {
		return answertext;
	}
	public void setAnswertext(String answertext) {
		this.answertext = answertext;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getQtypename() {
		return qtypename;
	}
	public void setQtypename(String qtypename) {
		this.qtypename = qtypename;
	}
	
}

/*
 * Describes one answer option of a question: its own id, the question id it belongs to, its label
 * and content, and its score. It is a serializable IWebBeanParam bean, and QuestionDetail keeps a
 * list of these as its options.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 题目选项
 * 
 * 
 */
public class QuestinoDe implements IWebBeanParam, Serializable {

	private int optionId;//选项编号
	private long questionId;//问题编号
	private String optionOn;//选项
	private String optionContent;//选项内容
	/**
	 * Stored as given; nothing here totals or bounds it.
	 */
	private int score;//分值
	
	public int getOptionId() {
		return optionId;
	}
	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}
	public long getQuestionId() {
		return questionId;
	}
	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}
	public String getOptionOn() {
		return optionOn;
	}
	public void setOptionOn(String optionOn) {
		this.optionOn = optionOn;
	}
	public String getOptionContent() {
		return optionContent;
	}
	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}

	
	
}

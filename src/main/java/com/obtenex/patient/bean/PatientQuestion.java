/*
 * Pairs one questionnaire question's title with the text the patient answered, as a plain bean
 * with getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 患者答卷
 */
public class PatientQuestion implements IWebBeanParam {

	private String title;//题目
	private String answertext;//用户回答内容

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAnswertext() {
		return answertext;
	}
	public void setAnswertext(String answertext) {
		this.answertext = answertext;
	}
}

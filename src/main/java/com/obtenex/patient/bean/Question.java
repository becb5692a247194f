/*
 * Holds one questionnaire's number and description; it is Serializable, as Papers is, while
 * PatientQuestion, which holds the answers, is not.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 问卷
 */
public class Question implements IWebBeanParam, Serializable {

	private int paperId;//问卷编号
	private String paperDesc;//问卷描述

	public int getPaperId() {
		return paperId;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public String getPaperDesc() {
		return paperDesc;
	}
	public void setPaperDesc(String paperDesc) {
		this.paperDesc = paperDesc;
	}
}

/*
 * Holds one question with its id, content text, type id and its options as QuestinoDe objects in a
 * serializable IWebBeanParam bean.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题信息详情
 * 
 * 
 */
public class QuestionDetail implements IWebBeanParam, Serializable {

	private long questionId;//问题编号
	private String content;//问题内容
	private int qtypeId;//问题类型编号
	private List<QuestinoDe> optList = new ArrayList<QuestinoDe>();
	
	public long getQuestionId() {
		return questionId;
	}
	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getQtypeId() {
		return qtypeId;
	}
	public void setQtypeId(int qtypeId) {
		this.qtypeId = qtypeId;
	}
	/**
	 * Named getList and setList rather than after optList; they hand out and replace the live
	 * list, and a new object starts with an empty one.
	 */
	public List<QuestinoDe> getList() {
		return optList;
	}
	public void setList(List<QuestinoDe> list) {
		this.optList = list;
	}

	
	
}

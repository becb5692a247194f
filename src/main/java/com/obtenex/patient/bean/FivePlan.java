/*
 * Groups a list of questionnaires and a list of measurement items, the same element types that
 * TreatmentAdapter and TreatmentAdapter2 list. Both start as empty lists, so the getters return a
 * non-null list unless a setter stores null.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 治疗方案
 */
public class FivePlan implements IWebBeanParam {

	private List<Question> paper = new ArrayList<Question>();//问卷
	private List<MeasureInfo> measure = new ArrayList<MeasureInfo>();//测量指标

	public List<Question> getPaper() {
		return paper;
	}
	public void setPaper(List<Question> paper) {
		this.paper = paper;
	}
	public List<MeasureInfo> getMeasure() {
		return measure;
	}
	public void setMeasure(List<MeasureInfo> measure) {
		this.measure = measure;
	}
}

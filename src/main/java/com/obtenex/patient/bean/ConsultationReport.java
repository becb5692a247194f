/*
 * Holds one consultation report: the expert's id and name, a type description, the department and
 * hospital names, and the report text, as a plain IWebBeanParam with getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 会诊报告
 */
public class ConsultationReport implements IWebBeanParam {

	private int userId;//专家编号
	private String username;
	/**
	 * This field is named with an underscore, unlike the others, and its accessors keep that
	 * spelling as getType_desc and setType_desc.
	 */
	private String type_desc;
	private String deptname;//科室
	private String hospitaname;//医院
	private String report;//报告内容

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getType_desc() {
		return type_desc;
	}
	public void setType_desc(String type_desc) {
		this.type_desc = type_desc;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public String getHospitaname() {
		return hospitaname;
	}
	public void setHospitaname(String hospitaname) {
		this.hospitaname = hospitaname;
	}
	public String getReport() {
		return report;
	}
	public void setReport(String report) {
		this.report = report;
	}
}

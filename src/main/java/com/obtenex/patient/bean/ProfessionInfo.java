/*
 * Holds the display fields of one expert (avatar, name, type description, hospital, department and
 * title), all as Strings with getters and setters.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 专家信息
 */
public class ProfessionInfo implements IWebBeanParam {

	private String headportrait;
	private String username;
	/**
	 * Only the text form of the type is held here; SeProfessionInfo carries both an int type and
	 * this description.
	 */
	private String type_desc;//专家类型
	/**
	 * The field and its accessors are spelled hospitaname, so anything that maps values by name
	 * must use that exact spelling.
	 */
	private String hospitaname;//医院
	private String deptname;//科室
	private String jobtitle;//职称

	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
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
	public String getHospitaname() {
		return hospitaname;
	}
	public void setHospitaname(String hospitaname) {
		this.hospitaname = hospitaname;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public String getJobtitle() {
		return jobtitle;
	}
	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}
}

/*
 * Wraps a single chargeRemark string with a getter and setter, as an IWebBeanParam.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 医嘱详情
 */
public class DoctorAdviceDetail implements IWebBeanParam {

	private String chargeRemark;//医嘱内容

	public String getChargeRemark() {
		return chargeRemark;
	}
	public void setChargeRemark(String chargeRemark) {
		this.chargeRemark = chargeRemark;
	}
}

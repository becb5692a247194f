package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 随访天数
 */
public class DayInfo implements IWebBeanParam, Serializable {

}

package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 会诊信息(医生)
 */
public class ConsultationDoc implements IWebBeanParam {

}

package com.obtenex.patient.web.util;

/**
 * 标明是实体bean 参数
 */
public interface IWebBeanParam {
	
}

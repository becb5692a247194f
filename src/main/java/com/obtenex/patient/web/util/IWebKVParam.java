package com.obtenex.patient.web.util;

import java.util.Map;

/**
 * 标明是键值对参数
 */
public interface IWebKVParam extends Map<String, Object> {

}

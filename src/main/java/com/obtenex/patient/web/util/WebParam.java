package com.obtenex.patient.web.util;

import java.util.HashMap;

/**
 * 请求参数，作为请求的con发送
 */
public class WebParam extends HashMap<String, Object> implements IWebKVParam {

}

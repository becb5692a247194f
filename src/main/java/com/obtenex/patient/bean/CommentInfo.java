package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 资讯评论
 */
public class CommentInfo implements IWebBeanParam {

}

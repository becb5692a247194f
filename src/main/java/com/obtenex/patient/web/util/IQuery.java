package com.obtenex.patient.web.util;

/**
 * Issues a request by tag; the returned IReq cancels it.
 */
public interface IQuery {

	public static final int ADDTYPE = 1;
	public static final int MODTYPE = 2;
	public static final int DELTYPE = 3;

	IReq query(int tag, IWebBeanParam obj, CustomRequest.OnRespListener listener);
	IReq query(int tag, IWebKVParam obj, CustomRequest.OnRespListener listener);
	

}

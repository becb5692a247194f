/*
 * Issues a request for a command code with either bean or key-value parameters and returns a
 * cancellable handle.
 */
package com.obtenex.patient.web.util;

public interface IQuery {

	public static final int ADDTYPE = 1;
	public static final int MODTYPE = 2;
	public static final int DELTYPE = 3;

	IReq query(int cmd, IWebBeanParam obj, CustomRequest.OnRespListener listener);
	IReq query(int cmd, IWebKVParam param, CustomRequest.OnRespListener listener);
	

}

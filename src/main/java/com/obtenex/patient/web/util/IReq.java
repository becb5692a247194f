/*
 * Handle for a started request that lets the caller cancel it.
 */
package com.obtenex.patient.web.util;

public interface IReq {
	/**
	 * 取消任务
	 */
    void cancel();
}

package com.obtenex.patient.follow;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * 随访
 */
public interface IFollowUtil {

	/**
	 * 获取随访记录
	 * @param type 1全部 2未完成
	 */
	public void getPatientRecord(int userId, int careId, int type, int page, int pageSize, OnResultListener listener);

	/**
	 * 获取近一个月的随访
	 */
	public void getLastMonthFollowRe(int userId, long time, OnResultListener listener);

	/**
	 * 获取最近一次随访记录
	 */
	public void getLastFollowRecord(int userId, OnResultListener listener);

}

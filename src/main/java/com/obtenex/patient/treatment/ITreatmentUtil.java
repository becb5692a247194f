package com.obtenex.patient.treatment;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * Each method delivers its result through the listener.
 */
public interface ITreatmentUtil {
	/**
	 * 患者查看诊疗方案
	 * @param userId 用户id
	 * @param listener 结果回调
	 */
	public void TreatmentPlan(long userId,OnResultListener listener);
	/**
	 * 医生开具诊疗方案
	 * @param userId 用户id
	 * @param listener 结果回调
	 */
	public void doctorTreatmentPlan(long userId,OnResultListener listener);
	/**
	 * 患者查看医嘱
	 * @param userId 用户id
	 * @param page 页码
	 * @param pageSize 每页条数
	 * @param listener 结果回调
	 */
	public void doctorAdvice(long userId,int page,int pageSize,OnResultListener listener);
}

package com.obtenex.patient.treatment;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * Both methods take only a user id and deliver their result through the listener.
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
}

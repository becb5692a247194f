package com.obtenex.patient.medicalre;

import com.obtenex.patient.bean.MedicalRecord;
import com.obtenex.patient.web.util.OnResultListener;

/**
 * Medical record operations; each result arrives through the OnResultListener rather than a return
 * value.
 */
public interface IMedicalRecordUtil {

	/**
	 * 获取患者诊疗记录
	 * 
	 * @param patientId
	 * @param page
	 * @param pageSize
	 * @param listener
	 */
	void getMedicalDetail(long patientId, int page, int pageSize, OnResultListener listener);

	/**
	 * 添加诊疗记录
	 * 
	 * @param medicalRecord
	 * @param listener
	 */
	void addMedicalRe(MedicalRecord medicalRecord, OnResultListener listener);

	/**
	 * 获取病种信息
	 * 
	 * @param listener
	 */
	void getAllDisease(OnResultListener listener);

}

package com.obtenex.patient.measure;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * 测量工具类
 */
public interface IMeasureUtil {

	/**
	 * 获取测量列表
	 * @param patientId
	 * @param listener
	 */
	void getMeasureList(int patientId, OnResultListener listener);

	/**
	 * 添加测量信息
	 * @param patientId
	 * @param value1
	 * @param value2
	 * @param meaType
	 * @param timeStmp
	 * @param listener
	 */
	void addMeasureInfo(int patientId, float value1, float value2, int meaType, long timeStmp, OnResultListener listener);

	/**
	 * 删除记录
	 * 
	 * @param patientId
	 * @param type
	 * @param recordId
	 * @param listener
	 */
	void deleteRecord(int patientId, int type, int recordId, OnResultListener listener);

	/**
	 * 根据患者ID，测量类型，和分页信息，获取该患者当前类型的测量列表及详细信息
	 * 
	 * @param patientId
	 * @param meaType
	 * @param page
	 * @param pageSize
	 * @param listener
	 */
	void getPatientInformation(int patientId, int meaType, int page, int pageSize, OnResultListener listener);

}

package com.obtenex.patient.usermana;

import com.obtenex.patient.bean.DoctorInfo;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.web.util.OnResultListener;

import java.util.List;
import java.util.Map;

/**
 * Each search method takes one free-text condition, which the implementation sends under the key
 * contion. Some ids are int and others long, so a caller holding a long id must narrow it for
 * getDoctorById, getProfessionById and getProfessionalInfo. On failure, UserInfoUtil passes null
 * as the data, so callers should check the success flag before using the result object.
 */
public interface IUserInfoUtil {
	/**
	 * 条件查询医生
	 * @param userId  用户ID
	 * @param userName 查询条件
	 * @param listener	 结果回调
	 */
	public void getDoctorByDisease(long userId,String userName,OnResultListener listener);
	/**
	 * 条件查询患者
	 * @param userId 用户ID
	 * @param userName 查询条件
	 * @param listener 结果回调
	 */
	public void getPatientByName(long userId,String userName,OnResultListener listener);
	
	/**
	 * 条件查询专家
	 * @param userId 用户ID
	 * @param contion 查询条件(手机号、姓名)
	 * @param listener 结果回调
	 */
	public void getProfessionalByName(long userId,String contion,OnResultListener listener);
	/**
	 * 获取医生信息
	 * @param userId 用户ID
	 * @param vuserId 医生ID
	 * @param listener 结果回调
	 */
	public void getDoctorInfo(long userId,long vuserId,OnResultListener listener);
	/**
	 * 获取医生信息
	 * 
	 * @param userId
	 *            用户ID
	 * @param listener
	 *            结果回调
	 */
	public void getDoctorById(int userId,OnResultListener listener);
	/**
	 * 获取患者信息
	 * @param userId 用户ID
	 * @param listener 结果回调
	 */
	public void getPatientInfo(long userId,OnResultListener listener);
	
	/**
	 * 根据用户ID获取患者信息
	 * @param userId 用户ID
	 * @param listUserId 患者ID
	 * @param listener 结果回调
	 */
	
	public void getPatientById(long userId,long listUserId,OnResultListener listener);
	
	/**
	 * 根据id获取专家信息
	 * @param userId
	 * @param profeId
	 * @param listener
	 */
	public void getProfessionById(int userId,int profeId,OnResultListener listener);
	/**
	 * 获取个人信息(专家)
	 * @param userId
	 * @param listener
	 */
	public void getProfessionalInfo(int userId,OnResultListener listener);
	/**
	 * 修改患者个人基础信息
	 * @param info
	 * @param listener 结果回调  成功与失败
	 */
	void UpdatePatientInfo(PatientInfo info,OnResultListener listener);
	/**
	 * 修改医生基础信息
	 * @param info
	 * @param listener 结果回调 成功与失败
	 */
	void UpdateDoctorInfo(DoctorInfo info,OnResultListener listener);
	/**
	 * 修改病种信息
	 * @param userId
	 * @param type
	 * @param list
	 * @param listener
	 */
	void UpdatePatientInfoExtend(long userId,int type,List<Map<String,Object>> list,OnResultListener listener);
}

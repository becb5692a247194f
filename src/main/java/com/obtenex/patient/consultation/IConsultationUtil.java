/*
 * Declares the nine asynchronous consultation calls that ConsultationUtil implements; each returns
 * nothing and reports its outcome through the OnResultListener passed last.
 */
package com.obtenex.patient.consultation;

import com.obtenex.patient.web.util.OnResultListener;

public interface IConsultationUtil {
	public void applyConsult(long applyId, int bApplyId, final OnResultListener listener); 
	
	public void ConsuTreated(int userId, int consultationId, String complaint, String historyDesc, String require, final OnResultListener listener); 
	
	public void getPatientConsuList(int userId,int page,int pageSize,final OnResultListener listener);
	
	public void getDoctorConsuList(int userId,int type,int page,int pageSize,final OnResultListener listener);
	
	public void  getProfessionConsuList(int userId,int type,int page,int pageSize,final OnResultListener listener);
	
	public void getConsultInfo(int consultationId,final OnResultListener listener);
	
	public void getMeHistory(int consultationId,final OnResultListener listener);
	
	public void  getConsuReport(int consultationId,final OnResultListener listener);
	
	public void  sendConsuReport(int consultationId ,int userId,String report,final OnResultListener listener);
}

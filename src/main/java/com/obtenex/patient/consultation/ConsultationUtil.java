/*
 * Sends consultation requests through the inherited query call, using the "/consultation" path
 * given to the Web constructor. Each method puts its arguments into a WebParam under field names
 * and calls query with its own command number. The reply comes back in an anonymous
 * OnRespListener, which passes the outcome to the caller's OnResultListener. State 0 means
 * success: read calls parse the JSON body with fastjson into a bean or a list, and the two write
 * calls pass a fixed text message instead. Any other state passes false, the state and the server
 * message. A null listener drops the result.
 */
package com.obtenex.patient.consultation;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.ConsultationDoc;
import com.obtenex.patient.bean.ConsultationPat;
import com.obtenex.patient.bean.ConsultationPro;
import com.obtenex.patient.bean.ConsultationReport;
import com.obtenex.patient.bean.MeHistory;
import com.obtenex.patient.bean.Order;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class ConsultationUtil extends Web implements IConsultationUtil  {
	
	/**
	 * Path handed to the Web constructor; every command in this class is sent under it.
	 */
	private final static String url="/consultation";
	/**
	 * Command numbers 90001 to 90009, one for each method; the number is what tells query which
	 * operation to run.
	 */
	private static final int apply_cmd = 90001;
	private static final int treated_cmd = 90002;
	private static final int patient_cmd = 90003;
	private static final int doctor_cmd = 90004;
	private static final int profession_cmd = 90005;
	private static final int consu_info_cmd = 90006;
	private static final int medical_cmd = 90007;
	private static final int get_report_cmd = 90008;
	private static final int send_report_cmd = 90009;
	

	public ConsultationUtil(){
		super(url);
	}

	/**
	 * Requests a consultation for applyId and bApplyId; on success the result object is an Order
	 * parsed from the body.
	 */
	@Override
	public void applyConsult(long applyId, int bApplyId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("applyId", applyId);
		param.put("bApplyId", bApplyId);
		this.query(apply_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				// Success needs both state 0 and a non-null body; state 0 with a null body goes to
				// the failure branch and reports msg.
				if(state==0&&body!=null){
					Order order=JSON.parseObject(body, Order.class);
					if(listener!=null){
						listener.onResult(true, state, order);
					}
				}else{
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
				
				
			}
		});
	}
	
	
	/**
	 * Sends the complaint, history description and requirement for a consultation; the reply body
	 * is never read.
	 */
	@Override
	public void ConsuTreated(int userId, int consultationId, String complaint, String historyDesc, String require, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("consultationId", consultationId);
		param.put("complaint", complaint);
		param.put("historyDesc", historyDesc);
		param.put("require", require);
		this.query(treated_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				// Only the state decides the outcome, so a success carries fixed text rather than
				// server data.
				if(state!=0){
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
					
				}else{
					if(listener!=null){
						listener.onResult(true, state, "修改信息成功");
					}
				}
			}
		});
	}
	
	
	/**
	 * Fetches one page of a patient's consultations; page and pageSize go to the server as given,
	 * with no range check here.
	 */
	@Override
	public void getPatientConsuList(int userId, int page, int pageSize, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("page", page);
		param.put("pageSize", pageSize);
		this.query(patient_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state==0&&body!=null){
					// The body is a JSON object whose LIST field holds the array; it is read out
					// as a string and parsed a second time into typed ConsultationPat items.
					String s=JSON.parseObject(body).getString("LIST") ;
					List<ConsultationPat> list=JSON.parseArray(s, ConsultationPat.class);
					if(listener!=null){
						listener.onResult(true, state, list);
					}
				}else{
					System.out.println("病人获取自己的会诊列表失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
			}
		});
	}

	/**
	 * Same paging flow as getPatientConsuList, plus a type parameter; items are parsed as
	 * ConsultationDoc.
	 */
	@Override
	public void getDoctorConsuList(int userId,int type, int page, int pageSize,final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("page", page);
		param.put("pageSize", pageSize);
		param.put("type", type);
		this.query(doctor_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state==0&&body!=null){
					String s=JSON.parseObject(body).getString("LIST") ;
					List<ConsultationDoc> list=JSON.parseArray(s, ConsultationDoc.class);
					if(listener!=null){
						listener.onResult(true, state, list);
					}
				}else{
					System.out.println("医生获取会诊申请列表失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
			}
		});
	}
	
	/**
	 * Same paging flow with type, under profession_cmd; items are parsed as ConsultationPro.
	 */
	@Override
	public void getProfessionConsuList(int userId,int type, int page, int pageSize,final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("page", page);
		param.put("pageSize", pageSize);
		param.put("type", type);
		this.query(profession_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state==0&&body!=null){
					String s=JSON.parseObject(body).getString("LIST") ;
					List<ConsultationPro> list=JSON.parseArray(s, ConsultationPro.class);
					if(listener!=null){
						listener.onResult(true, state, list);
					}
				}else{
					System.out.println("专家获取会诊列表失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
			}
		});
	}

	/**
	 * Loads one consultation's details by id and delivers them as a ConsultationPro parsed from
	 * the whole body.
	 */
	@Override
	public void getConsultInfo(int consultationId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("consultationId", consultationId);
		this.query(consu_info_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state==0&&body!=null){
					ConsultationPro info=JSON.parseObject(body, ConsultationPro.class);
					if(listener!=null){
						listener.onResult(true, state, info);
					}
				}else{
					System.out.println("获取会诊资料失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
			}
		});
	}

	/**
	 * Loads the medical history for a consultation and delivers it as a MeHistory bean.
	 */
	@Override
	public void getMeHistory(int consultationId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("consultationId", consultationId);
		this.query(medical_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state==0&&body!=null){
					MeHistory history=JSON.parseObject(body, MeHistory.class);
					if(listener!=null){
						listener.onResult(true, state, history);
					}
				}else{
					System.out.println("获取病史资料失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
			}
		});
	}


	/**
	 * Loads a consultation report and delivers it as a ConsultationReport bean.
	 */
	@Override
	public void getConsuReport(int consultationId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("consultationId", consultationId);
		this.query(get_report_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state==0&&body!=null){
					ConsultationReport report=JSON.parseObject(body, ConsultationReport.class);
					if(listener!=null){
						listener.onResult(true, state, report);
					}
				}else{
					System.out.println("获取会诊报告失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}
			}
		});
	}


	/**
	 * Publishes report text for a consultation on behalf of userId; like ConsuTreated, success is
	 * judged only by state.
	 */
	@Override
	public void sendConsuReport(int consultationId,int userId,String report, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("consultationId", consultationId);
		param.put("userId",userId );
		param.put("report", report);
		this.query(send_report_cmd, param,new CustomRequest.OnRespListener() 
		{
			@Override
			public void onResponse(int cmd, int state, String msg, String body) 
			{
				if(state!=0){
					System.out.println("发布会诊报告失败");
					if(listener!=null){
						listener.onResult(false, state ,msg);
					}
				}else{
					if(listener!=null){
						listener.onResult(true, state, "修改信息成功");
					}
				}
			}
		});
	}
}

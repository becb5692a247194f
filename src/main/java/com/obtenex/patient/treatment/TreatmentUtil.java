/*
 * Sends the three diagnosis requests through the inherited query method and turns each response
 * into beans for an OnResultListener. Every method puts userId in the parameters, and the advice
 * call also adds page and pageSize. A callback reports success only when state is 0 and a body is
 * present. Otherwise it forwards the server's msg with success false.
 */
package com.obtenex.patient.treatment;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.DoctorAdviceDetail;
import com.obtenex.patient.bean.FivePlan;
import com.obtenex.patient.bean.Remark;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

/**
 * All calls use the /diagnosis path; t_cmd backs the patient's plan view, act_cmd the plan a
 * doctor issues and advice_cmd the doctor's advice.
 */
public class TreatmentUtil extends Web implements ITreatmentUtil {
	private static final String url="/diagnosis";
	private static final int act_cmd = 130001;
	private static final int t_cmd = 130002;
	private static final int advice_cmd = 130003;
	public TreatmentUtil() {
		super(url);
	}
	@Override
	public void TreatmentPlan(long userId, final OnResultListener listener) {
		IWebKVParam param=new WebParam();
		param.put("userId", userId);
		query(t_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					// Unlike the other two calls, the whole body is mapped onto one FivePlan
					// object rather than onto a list read from a key.
					FivePlan plan = JSON.parseObject(body,FivePlan.class);
					if (listener != null)
						listener.onResult(true, state, plan);
				}else{
					if (listener != null)
						listener.onResult(false, state, msg);
				}
			}
		});
	}
	/**
	 * 开设诊疗方案
	 */
	@Override
	public void doctorTreatmentPlan(long userId, final OnResultListener listener) {
		IWebKVParam param=new WebParam();
		param.put("userId", userId);
		query(act_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// This is the same test as the other callbacks with its branches swapped: a
				// non-zero state or a missing body counts as failure.
				if(state!=0 || body==null) {
					if (listener != null)
						listener.onResult(false, state, msg);
				}else{
					// Both list-returning calls here read the lower-case list key, while the task
					// and user calls read upper-case keys. If the body is not valid JSON, the
					// parse throws and the listener is not called.
					String str = JSON.parseObject(body).getString("list");
					List<Remark> list = JSON.parseArray(str, Remark.class);
					if (listener != null)
						listener.onResult(true, state, list);
				}
			}
		});
	}

	/**
	 * 患者查看医嘱
	 */
	@Override
	public void doctorAdvice(long userId, int page, int pageSize, final OnResultListener listener) {
		IWebKVParam param=new WebParam();
		param.put("userId", userId);
		// page and pageSize are passed through as given, with no range check here.
		param.put("page", page);
		param.put("pageSize", pageSize);
		query(advice_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state==0&&body!=null){
					String str = JSON.parseObject(body).getString("list");
					List<DoctorAdviceDetail> list = JSON.parseArray(str, DoctorAdviceDetail.class);
					if (listener != null)
						listener.onResult(true, state, list);
				}else{
					if (listener != null)
						listener.onResult(false, state, msg);
				}
			}
		});
	}
}

/*
 * Wraps four measurement requests built on Web with the "/measure" url: listing a user's
 * measurements, adding one, deleting a record, and fetching one page of records of a single
 * measurement type. Each method packs its arguments into a WebParam and calls the inherited query
 * with its own command code. It then turns the reply into a listener call: (false, code, null) for
 * a non-zero code, otherwise (true, 0, payload). Both list requests read their data from the
 * MEASURELIST field of the JSON body.
 */
package com.obtenex.patient.measure;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.bean.MeasureInfo;
import com.obtenex.patient.bean.Measures;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class MeasureUtil extends Web implements IMeasureUtil {

	private static final String url = "/measure";

	/**
	 * Each method sends exactly one of these codes with its query.
	 */
	private static final int get_measure_cmd = 30001;
	private static final int add_measure_cmd = 30002;
	private static final int delete_record_cmd = 30003;
	private static final int get_record_cmd = 30004;

	public MeasureUtil() {
		super(url);
	}

	@Override
	public void getMeasureList(int userId, final OnResultListener listener) {
		IWebKVParam valuePairs = new WebParam();
		valuePairs.put("userId", userId);
		query(get_measure_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				// The server's errMsg is dropped here, so the listener gets only the code and a
				// null payload.
				if (code != 0) {// 返回错误 code==0为正确
					System.out.println("获取测量失败");
					if (listener != null) {
						listener.onResult(false, code, null);
					}
				} else {
					// The MEASURELIST field is taken out as a string and then parsed into
					// MeasureInfo objects.
					JSONObject msgObj = JSON.parseObject(result);
					String s = msgObj.getString("MEASURELIST");
					System.out.println("s" + s);
					List<MeasureInfo> measureInfos = JSON.parseArray(s, MeasureInfo.class);

					if (listener != null) {
						listener.onResult(true, code, measureInfos);
					}
				}
			}
		});
	}

	@Override
	public void addMeasureInfo(int patientId, float value1, float value2, int meaType, long timeStmp,
			final OnResultListener listener) {
		IWebKVParam valuePairs = new WebParam();
		valuePairs.put("patientId", patientId);
		valuePairs.put("value1", value1);
		valuePairs.put("value2", value2);
		valuePairs.put("meaType", meaType);
		valuePairs.put("timeStmp", timeStmp);
		query(add_measure_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				if (code != 0) {
					System.out.println("添加测量失败");
					if (listener != null) {
						listener.onResult(false, code, null);
					}
				} else {
					if (listener != null) {
						// On success the payload is a fixed message string, not data from the
						// reply body.
						listener.onResult(true, code, "添加测量成功");
					}
				}
			}
		});
	}

	@Override
	public void deleteRecord(int patientId, int type, int recordId, final OnResultListener listener) {
		IWebKVParam valuePairs = new WebParam();
		valuePairs.put("patientId", patientId);
		// The same command serves every record kind; only type and recordId are sent to tell them
		// apart.
		valuePairs.put("type", type);
		valuePairs.put("recordId", recordId);
		query(delete_record_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				if (code != 0) {// 返回错误 code==0为正确
					System.out.println("删除患者测量记录、诊疗记录、诊断记录、问卷记录失败");
					if (listener != null) {
						listener.onResult(false, code, null);
					}
				} else {
					if (listener != null) {
						listener.onResult(true, code, "删除患者测量记录、诊疗记录、诊断记录、问卷记录成功");
					}
				}
			}
		});
	}

	@Override
	public void getPatientInformation(int patientId, int meaType, int page, int pageSize,
			final OnResultListener listener) {
		IWebKVParam valuePairs = new WebParam();
		valuePairs.put("patientId", patientId);
		valuePairs.put("meaType", meaType);
		// page and pageSize are passed through unchanged, with no check here on zero or negative
		// values.
		valuePairs.put("page", page);
		valuePairs.put("pageSize", pageSize);
		query(get_record_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				if (code != 0) {// 返回错误 code==0为正确
					if (listener != null) {
						listener.onResult(false, code, null);
					}
				} else {
					// Reads the same MEASURELIST field as getMeasureList, but parses it into
					// Measures instead of MeasureInfo.
					JSONObject obj = JSON.parseObject(result);
					String s = obj.getString("MEASURELIST");
					List<Measures> msList = JSON.parseArray(s, Measures.class);

					if (listener != null) {
						listener.onResult(true, code, msList);
					}
				}
			}
		});
	}

}

/*
 * Sends three treatment-record requests through the inherited query on the "/treatment" url: a
 * paged list of a patient's records, adding a record, and the list of disease types. Each reply
 * handler treats a non-zero code or a null body as failure and passes the server's errMsg to the
 * listener. On success it hands over the parsed list, or the new record's treatId.
 */
package com.obtenex.patient.medicalre;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.bean.MedicalRecord;
import com.obtenex.patient.bean.MedicalRecordDetail;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class MedicalRecordUtil extends Web implements IMedicalRecordUtil {

	private static final String url = "/treatment";
	private static final int medical_record_cmd = 60001;// 获取患者诊疗记录
	private static final int add_medical_record_cmd = 60002;// 添加诊疗记录
	private static final int all_disease_cmd = 60003;// 获取病种信息

	public MedicalRecordUtil() {
		super(url);
	}

	@Override
	public void getMedicalDetail(long patientId, int page, int pageSize, final OnResultListener listener) {
		IWebKVParam valuePairs = new WebParam();
		// The patient id goes out as a long under the key userId.
		valuePairs.put("userId", patientId);
		valuePairs.put("page", page);
		valuePairs.put("pageSize", pageSize);

		query(medical_record_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				if (code != 0 || result == null) {
					System.out.println("获取病历详细信息失败");
					if (listener != null) {
						listener.onResult(false, code, errMsg);
					}
				} else {

					JSONObject jsonObject = JSON.parseObject(result);
					// Records sit under the list field of the reply and are parsed into
					// MedicalRecordDetail objects.
					String str = jsonObject.getString("list");
					System.out.println("s" + str);
					List<MedicalRecordDetail> mrdList = JSON.parseArray(str, MedicalRecordDetail.class);
					if (listener != null) {
						listener.onResult(true, code, mrdList);
					}
				}
			}
		});
	}

	@Override
	public void addMedicalRe(MedicalRecord medicalRecord, final OnResultListener listener) {
		IWebKVParam valuePairs = new WebParam();
		// medicalRecord must not be null, because its getters are read before any request is sent.
		valuePairs.put("patientId", medicalRecord.getPatientId());
		valuePairs.put("content", medicalRecord.getContent());
		valuePairs.put("checkTime", medicalRecord.getCheckTime());
		// The file list goes into the params exactly as the getter returns it, with no conversion
		// here.
		valuePairs.put("fileList", medicalRecord.getFileList());

		query(add_medical_record_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {
				if (code != 0 || result == null) {
					System.out.println("新增病历失败");
					if (listener != null) {
						listener.onResult(false, code, errMsg);
					}
				} else {
					JSONObject jsonObject = JSON.parseObject(result);
					// getLongValue yields 0 when treatId is absent, so such a reply still reports
					// success, with 0.
					long treatId = jsonObject.getLongValue("treatId");

					if (listener != null) {
						listener.onResult(true, code, treatId);
					}
				}
			}
		});
	}

	@Override
	public void getAllDisease(final OnResultListener listener) {
		// An empty WebParam is passed, since this request takes no arguments.
		IWebKVParam valuePairs = new WebParam();
		query(all_disease_cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				if (code != 0 || result == null) {
					System.out.println("获取所有病种信息失败");
					if (listener != null) {
						listener.onResult(false, code, errMsg);
					}
				} else {
					JSONObject jsonObject = JSON.parseObject(result);
					// Disease types come from the MPLIST field and are parsed into DiseaseInfo
					// objects.
					String medicinelist = jsonObject.getString("MPLIST");
					System.out.println("MPLIST" + medicinelist);
					List<DiseaseInfo> diseases = JSON.parseArray(medicinelist, DiseaseInfo.class);
					if (listener != null) {
						listener.onResult(true, code, diseases);
					}
				}
			}
		});
	}

}

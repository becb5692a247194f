/*
 * Fetches follow-up data from the server under the /follow path inherited from Web, using one
 * command code per request. Each method packs its arguments into a WebParam and sends it through
 * query. The response callback turns the body's list field into a typed list, so all three methods
 * share the same success and failure handling.
 */
package com.obtenex.patient.follow;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.FollowRecord;
import com.obtenex.patient.bean.FollwInfo;
import com.obtenex.patient.bean.FollwNextInfo;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

/**
 * 随访
 */
public class FollowUtil extends Web implements IFollowUtil {

	private static final String url = "/follow";
	private static final int record_cmd = 100001;// 随访记录
	private static final int last_month_cmd = 100002;// 近一个月的随访
	private static final int last_record_cmd = 100003;// 最近一次随访记录

	public FollowUtil() {
		super(url);
	}

	@Override
	public void getPatientRecord(int userId, int careId, int type, int page, int pageSize,
			final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("careId", careId);
		param.put("type", type);
		param.put("page", page);
		param.put("pageSize", pageSize);
		// On state 0 with a body, the listener gets (true, state, List<FollowRecord>); otherwise
		// it gets (false, state, msg). The listener may be null, and then the response is dropped.
		query(record_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if (state != 0 || body == null) {
					if (listener != null) {
						listener.onResult(false, state, msg);
					}
				} else {
					// Only the list field of the body is used; any other fields are ignored.
					String s = JSON.parseObject(body).getString("list");
					List<FollowRecord> list = JSON.parseArray(s, FollowRecord.class);
					if (listener != null) {
						listener.onResult(true, state, list);
					}
				}
			}
		});
	}

	@Override
	public void getLastMonthFollowRe(int userId, long time, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("time", time);
		// Same flow as getPatientRecord, but the list holds FollwNextInfo items parsed from the
		// same list field.
		query(last_month_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if (state != 0 || body == null) {
					if (listener != null) {
						listener.onResult(false, state, msg);
					}
				} else {
					String s = JSON.parseObject(body).getString("list");
					List<FollwNextInfo> list = JSON.parseArray(s, FollwNextInfo.class);
					if (listener != null) {
						listener.onResult(true, state, list);
					}
				}
			}
		});
	}

	@Override
	public void getLastFollowRecord(int userId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		// Same flow again; the result is still a list, here of FollwInfo items parsed from the
		// list field.
		query(last_record_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if (state != 0 || body == null) {
					if (listener != null) {
						listener.onResult(false, state, msg);
					}
				} else {
					String s = JSON.parseObject(body).getString("list");
					List<FollwInfo> list = JSON.parseArray(s, FollwInfo.class);
					if (listener != null) {
						listener.onResult(true, state, list);
					}
				}
			}
		});
	}

}

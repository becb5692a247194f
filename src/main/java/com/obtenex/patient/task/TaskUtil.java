/*
 * Sends two task requests to the /task endpoint through the inherited query method: one fetches a
 * user's task list for a remind type, and one changes a single task's status. Each call builds a
 * key/value parameter set and sends it under its own command number. The callback then hands the
 * outcome to the caller's OnResultListener, with state 0 meaning success and the server's msg
 * passed on when it fails.
 */
package com.obtenex.patient.task;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.TaskInfo;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class TaskUtil extends Web implements ITaskUtil {
	private static final String url ="/task";
	private static final int cmd = 80001;
	private static final int update_cmd = 80002;
	public TaskUtil() {
		super(url);
	}
	@Override
	public void getTaskDetail(long userId,int remindType ,final OnResultListener listener) {
		IWebKVParam param =new WebParam();
		param.put("userId", userId);
		param.put("remindType", remindType);
		query(cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Success needs both state 0 and a body. The task list is parsed from the string
				// stored under the upper-case LIST key. A body that is not valid JSON throws out
				// of this callback, and the listener is then never called.
				if(state==0&&body!=null){
					String taskDetail = JSON.parseObject(body).getString("LIST");
					List<TaskInfo> list = JSON.parseArray(taskDetail,TaskInfo.class);
					if (listener != null)
						listener.onResult(true, state, list);
				}else{
					System.out.println("根据用户ID获取任务详情失败");
					if (listener != null)
						listener.onResult(false, state, msg);
				}
			}
		});
	}
	@Override
	public void UpdateTask(long tipId, int tipStatus,final OnResultListener listener) {
		IWebKVParam param =new WebParam();
		param.put("tipId", tipId);
		param.put("tipStatus", tipStatus);
		query(update_cmd, param, new CustomRequest.OnRespListener(){
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Only state is checked here and the body is ignored. On success the listener gets
				// a fixed confirmation string, not data from the server.
				if(state!=0){
					System.out.println("根据任务id修改任务状态失败");
					if (listener != null)
						listener.onResult(false, state, msg);
				}else{
					if (listener != null)
						listener.onResult(true, state, "根据任务id修改任务状态成功");
				}
			}
		});
	}

}

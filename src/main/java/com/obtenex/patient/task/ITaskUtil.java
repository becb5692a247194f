package com.obtenex.patient.task;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * Every call returns nothing and reports its result later through the listener, which may be null.
 */
public interface ITaskUtil {
	/**
	 * 获取任务详细数据
	 * @param userId 用户id
	 * @param remindType 提醒类型
	 * @param listener 结果回调
	 */
	void getTaskDetail(long userId,int remindType,OnResultListener listener);
	/**
	 * 根据任务id修改任务状态
	 * @param tipId 任务id
	 * @param tipStatus 任务状态
	 * @param listener 结果回调
	 */
	void UpdateTask(long tipId,int tipStatus,OnResultListener listener);
}

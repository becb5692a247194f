/*
 * Global user-type codes plus static settings shared across screens, held only in memory and reset
 * to their initial values when the process restarts.
 */
package com.obtenex.patient.util;

/**
 * 全局常量与内存中的设置
 */
public class Common {
	// 用户类型
	public static final int YISHENG = 1;// 医生
	public static final int HUANGZHE = 2;// 患者

	// 新消息提示音, 只保存在内存中
	public static boolean isSound = true;

	// 选择的城市
	public static int cityId;
	public static String cityName;
}

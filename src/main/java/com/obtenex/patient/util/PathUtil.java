/*
 * Builds fixed paths under a patient folder on external storage; ROOT is computed once, when the
 * class loads.
 */
package com.obtenex.patient.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上的目录, 均以 "/" 结尾
 */
public class PathUtil {
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/patient/";
	// 拍照、缩略图
	public static final String FRIENDS_PICTURE_PATH_IN_SDCARD = ROOT + "picture/";
	// 下载的图片
	public static final String FRIENDS_PICTURE_PATH_IN_DOWNLOAD = ROOT + "download/";

	// 新的临时图片路径, 没有SD卡返回null
	public static String userTempFile() {
		if (!FileOperation.hasSDcard()) {
			return null;
		}
		File dir = new File(ROOT + "temp/");
		dir.mkdirs();
		// Only the directory is created; the returned file does not exist yet, and its millisecond
		// timestamp gives each call its own name.
		return new File(dir, "TEMP_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}
}

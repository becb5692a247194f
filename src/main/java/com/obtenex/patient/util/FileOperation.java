/*
 * Helpers for external-storage state and for deriving names from URL strings.
 */
package com.obtenex.patient.util;

import android.os.Environment;
import android.text.TextUtils;

/**
 * 文件相关工具
 */
public class FileOperation {

	// SD卡是否可用
	public static boolean hasSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 取url最后一段作为文件名, 没有则返回null
	public static String getFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// e.g. "a/b/c.png" gives "c.png"; with no slash lastIndexOf is -1 and the whole string is
		// kept, while a trailing slash leaves an empty name and so null.
		String name = url.substring(url.lastIndexOf('/') + 1);
		return name.length() == 0 ? null : name;
	}

	// 缩略图地址: 去掉扩展名(后4位)加 "_s.jpg"
	public static String getThumbUrl(String url) {
		// e.g. "a/b.png" gives "a/b_s.jpg"; the url must have at least four characters.
		return url.substring(0, url.length() - 4) + "_s.jpg";
	}
}

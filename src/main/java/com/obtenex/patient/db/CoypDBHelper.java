/*
 * Copies the bundled db_uu_pub.db out of the APK assets to the path Android reports for that
 * database name, only once, so later code can open it as an ordinary SQLite file.
 */
package com.obtenex.patient.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的公共数据库(省市区)拷到应用数据库目录，供 PublicDataBaseManager 打开
 */
public class CoypDBHelper {
	private static final String DBNAME = "db_uu_pub.db";
	private Context context;

	public CoypDBHelper(Context context) {
		this.context = context;
	}

	/** 数据库文件已存在时不再拷贝 */
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DBNAME);
		if (file.exists()) {
			return;
		}
		// On a fresh install the databases directory may not exist yet, and FileOutputStream
		// cannot create missing parent folders.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DBNAME);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}

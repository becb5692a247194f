/*
 * Implements IUUFileLoader as a lazily created singleton that starts a new thread for each
 * transfer and returns that thread as the handle. Upload posts the file to the server's file
 * endpoint and parses the JSON reply; download streams a URL into a local path. Both move their
 * bytes through copy, which reports progress. Every listener callback is posted to a Handler on
 * the main looper, so listeners run on the UI thread whichever thread did the work.
 */
package com.obtenex.patient.fileloader;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.web.util.Web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 文件上传下载，在子线程传输，回调在主线程
 */
public class UUFileLoader implements IUUFileLoader {

	private static IUUFileLoader instance;

	private Handler handler = new Handler(Looper.getMainLooper());

	private UUFileLoader() {
	}

	/**
	 * synchronized stops two first callers from creating two instances.
	 */
	public static synchronized IUUFileLoader getInstance() {
		if (instance == null) {
			instance = new UUFileLoader();
		}
		return instance;
	}

	@Override
	public IUUFileLoderHandler upload(final int type, final File file, final OnFileUploaderListener l) {
		return start(new Runnable() {
			@Override
			public void run() {
				if (!file.exists()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.onNoFileError();
						}
					});
					return;
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Web.BASE + "/file/upload?type=" + type
							+ "&name=" + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// Fixed-length streaming sends the body without buffering it all in memory,
					// and the bytes written must equal file.length().
					conn.setFixedLengthStreamingMode(file.length());
					copy(new FileInputStream(file), conn.getOutputStream(), file.length(), l, null);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Reading the response passes no listeners, so no progress is posted. The body
					// is decoded as UTF-8 JSON, and its state, fileUrl and thumbUrl fields go to
					// onUploadSuccess.
					copy(conn.getInputStream(), bos, 0, null, null);
					final JSONObject obj = JSON.parseObject(bos.toString("UTF-8"));
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.onUploadSuccess(obj.getIntValue("state"), obj.getString("fileUrl"), obj.getString("thumbUrl"));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.onFailure(e);
						}
					});
				}
			}
		});
	}

	@Override
	public IUUFileLoderHandler download(final String url, final String localTargetPath, final OnFileDownLoaderListener l) {
		return start(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength is -1 when the server sends no length, and that value is
					// passed on as the total in progress reports.
					copy(conn.getInputStream(), new FileOutputStream(localTargetPath), conn.getContentLength(), null, l);
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.onDownloadSuccess(localTargetPath);
						}
					});
				} catch (final Exception e) {
					// 不留下不完整的文件
					new File(localTargetPath).delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.onFailure(e);
						}
					});
				}
			}
		});
	}

	/**
	 * 复制数据流，每读一段在主线程报告进度
	 */
	private void copy(InputStream in, OutputStream out, final long total, final OnFileUploaderListener ul,
			final OnFileDownLoaderListener dl) throws IOException {
		try {
			byte[] buf = new byte[8192];
			long count = 0;
			// Progress example: if reads return 8192, 8192 and 3616 bytes of a 20000-byte file,
			// onLoading receives 8192, 16384 and 20000, each with total 20000.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				count += n;
				// A final copy is needed because the posted Runnable runs later and must see the
				// count as it was at this chunk.
				final long loaded = count;
				if (ul != null || dl != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (ul != null) {
								ul.onLoading(total, loaded);
							} else {
								dl.onLoading(total, loaded);
							}
						}
					});
				}
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private IUUFileLoderHandler start(Runnable r) {
		Task task = new Task(r);
		task.start();
		return task;
	}

	private static class Task extends Thread implements IUUFileLoderHandler {
		Task(Runnable r) {
			super(r);
		}
	}

}

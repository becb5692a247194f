/*
 * Declares asynchronous upload and download of files. Each call returns a handle for the transfer
 * and reports progress, success and failure through the listener passed in.
 */
package com.obtenex.patient.fileloader;

import java.io.File;

/**
 * 文件上传下载
 */
public interface IUUFileLoader {

	/**
	 * 上传文件
	 * @param type 0图片 1视频 2语音
	 */
	IUUFileLoderHandler upload(int type, File file, OnFileUploaderListener l);

	/**
	 * 下载文件到localTargetPath
	 */
	IUUFileLoderHandler download(String url, String localTargetPath, OnFileDownLoaderListener l);

	/**
	 * 传输任务
	 */
	interface IUUFileLoderHandler {
	}

	/**
	 * UUFileLoader calls these on the main thread, with onLoading called once per chunk written.
	 */
	interface OnFileUploaderListener {
		void onUploadSuccess(int state, String fileUrl, String thumbUrl);

		void onLoading(long sumSize, long loadedCount);

		void onNoFileError();

		void onFailure(Exception e);
	}

	interface OnFileDownLoaderListener {
		void onLoading(long total, long current);

		boolean onLoadSD(String localSavePath);

		void onFailure(Exception e);

		void onDownloadSuccess(String localSavePath);
	}

}

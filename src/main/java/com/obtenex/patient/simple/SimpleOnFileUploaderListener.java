package com.obtenex.patient.simple;

import com.obtenex.patient.fileloader.IUUFileLoader;

/**
 * No-op adapter: every callback is empty, so subclasses override only the events they need.
 */
public class SimpleOnFileUploaderListener implements IUUFileLoader.OnFileUploaderListener {
    /**
     *  文件上传成功
     * @param state
     * @param fileUrl 文件地址 
     * @param fileKey
     */
    public void onUploadSuccess(int state, String fileUrl, String fileKey) {

    }

    /**
     * 正在上传文件的进度
     * @param sumSize
     * @param loadedCount 已加载的数据量
     */
    public void onLoading(long sumSize, long loadedCount) {

    }
    /**
     * 无文件异常
     */
    public void onNoFileError() {

    }
    /**
     * 上传文件失败
     * @param e
     */
    public void onFailure(Exception e) {

    }
}

package com.obtenex.patient.imagemanager;

import com.obtenex.patient.fileloader.IUUFileLoader;

import java.io.File;

/***
 * 图片文件管理器
 */
public interface IImageFileManager {

    /***
     * 上传图片文件
     */
    public IUUFileLoader.IUUFileLoderHandler upload(String filePath, IUUFileLoader.OnFileUploaderListener listener);

    /***
     * 上传图片文件
     */
    public IUUFileLoader.IUUFileLoderHandler upload(File file, IUUFileLoader.OnFileUploaderListener listener);

    /***
     * 下载图片文件
     */
    public IUUFileLoader.IUUFileLoderHandler download(String url, String localSavePath, IUUFileLoader.OnFileDownLoaderListener listener);

    /***
     * 下载图片文件
     */
    public IUUFileLoader.IUUFileLoderHandler download(String domain, String filePath, String localSavePath,
                                                      IUUFileLoader.OnFileDownLoaderListener listener);

    /**
     * 移动和重命名文件
     */
    public boolean moveAndRenameImage(String localFile, String dir, String url);
}

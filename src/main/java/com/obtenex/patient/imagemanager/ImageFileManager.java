/*
 * Uploads and downloads image files through the UUFileLoader, using one lazily created instance.
 * Uploads are tagged with type 0, and downloaded files are named "HEALTHY_" plus the URL's file
 * name. getLocalFilePath writes the local path into target, and download reads it right after.
 * Unlike the audio and video managers, an empty URL returns null without calling the listener. A
 * cached copy is first offered to onLoadSD.
 */
package com.obtenex.patient.imagemanager;

import android.text.TextUtils;

import com.uns.log.ILogger;
import com.uns.log.UnsLoggerHelper;
import com.obtenex.patient.fileloader.IUUFileLoader;
import com.obtenex.patient.fileloader.UUFileLoader;
import com.obtenex.patient.util.FileOperation;

import java.io.File;

public class ImageFileManager implements IImageFileManager {
    protected static ILogger logger = UnsLoggerHelper.getDefaultLogger();

    /**
     * Return codes of getLocalFilePath: negative values stop the download, 0 means fetch, and 1
     * means a local copy exists; -2 marks an empty URL.
     */
    private static final int ERROR_NO_SDCARD = -1;
    private static final int ERROR_URL = -2;
    private static final int NO_LOCAL_FILE = 0;
    private static final int HAVE_LOCAL_FILE = 1;

    /**
     * Last path computed by getLocalFilePath or moveAndRenameImage; each such call overwrites it.
     */
    private String target;

    private static IImageFileManager imageManager;

    private ImageFileManager() {

    }

    public static IImageFileManager getInstance() {
        if (imageManager == null) {
            imageManager = new ImageFileManager();
        }
        return imageManager;
    }

    @Override
    public IUUFileLoader.IUUFileLoderHandler upload(String filePath, IUUFileLoader.OnFileUploaderListener listener) {
        return upload(new File(filePath), listener);
    }

    @Override
    public IUUFileLoader.IUUFileLoderHandler upload(File file, IUUFileLoader.OnFileUploaderListener listener) {
        IUUFileLoader.IUUFileLoderHandler handler = null;
        // With a null listener nothing happens and null is returned; a missing file is reported
        // through onNoFileError.
        if (listener != null) {
            if (!file.exists()) {
                listener.onNoFileError();
            } else {
                // The loader is fetched on each call instead of being kept in a field.
                handler = UUFileLoader.getInstance().upload(0, file, listener);
            }
        }
        return handler;
    }

    @Override
    public IUUFileLoader.IUUFileLoderHandler download(String domain, String filePath, String localSavePath, IUUFileLoader.OnFileDownLoaderListener listener) {
        // The parts are joined with no separator: domain "D/" and filePath "p.jpg" give "D/p.jpg",
        // so one of the two must supply the slash.
        return download(domain + filePath, localSavePath, listener);
    }

    @Override
    public IUUFileLoader.IUUFileLoderHandler download(String url, String localSavePath, IUUFileLoader.OnFileDownLoaderListener listener) {
        IUUFileLoader.IUUFileLoderHandler handler = null;
        if (!TextUtils.isEmpty(url)) {
            int result = getLocalFilePath(url, localSavePath);
            if (result >= 0) {
                if (result > NO_LOCAL_FILE) {
                    // If onLoadSD returns true, the listener has handled the local file itself, so
                    // onDownloadSuccess is skipped.
                    if (!listener.onLoadSD(target)) {
                        listener.onDownloadSuccess(target);
                    }
                } else {
                    // Only reached when no local copy exists; the loader writes to the target path
                    // just computed.
                    handler = UUFileLoader.getInstance().download(url, target, listener);
                }
            }
        }
        return handler;
    }

    private int getLocalFilePath(String url, String localSavePath) {
        if (!FileOperation.hasSDcard()) {
            logger.e("请插入SDCard");
            return ERROR_NO_SDCARD;
        }

        if (TextUtils.isEmpty(url)) {
            return ERROR_URL;
        }

        String fileName = FileOperation.getFileName(url);
        // localSavePath must end with a separator. Example: "/sdcard/img/" and file name "a.jpg"
        // give "/sdcard/img/HEALTHY_a.jpg".
        target = localSavePath + "HEALTHY_" + fileName;
        File dstF = new File(target);
        if (dstF.exists()) {
            return HAVE_LOCAL_FILE;
        }

        // Creates the parent folders so the loader can write to target.
        File dirF = dstF.getParentFile();
        if (!dirF.exists()) {
            dirF.mkdirs();
        }
        return NO_LOCAL_FILE;
    }

    @Override
    public boolean moveAndRenameImage(String localFile, String dir, String url) {
        File oldfile = new File(localFile);

        File fnewpath = new File(dir);

        if (!fnewpath.exists()) { fnewpath.mkdirs(); }    //如果不存在创建这个文件夹

        String fileName = FileOperation.getFileName(url);
        if (fileName == null) {
            return false;
        }
        target = dir + "HEALTHY_" + fileName;
        File fnew = new File(target);
        oldfile.renameTo(fnew);
        return true;
    }
}

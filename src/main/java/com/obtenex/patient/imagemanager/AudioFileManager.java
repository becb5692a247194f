/*
 * Uploads and downloads audio files through the UUFileLoader, using one lazily built instance. An
 * upload runs only if the local file exists, and it is tagged with type 2. A download maps the URL
 * to a file named "HEALTHY_AUDIO_" plus the URL's file name inside the save directory. If that
 * file is already there it is reused; otherwise the loader fetches into it. getLocalFilePath
 * stores that path in the target field, which download then reads, so the two must run in that
 * order.
 */
package com.obtenex.patient.imagemanager;

import com.uns.log.ILogger;
import com.uns.log.UnsLoggerHelper;
import com.obtenex.patient.fileloader.IUUFileLoader;
import com.obtenex.patient.fileloader.UUFileLoader;
import com.obtenex.patient.util.FileOperation;

import java.io.File;

public class AudioFileManager implements IAudioFileManager {
    protected static ILogger logger = UnsLoggerHelper.getDefaultLogger();
    /**
     * Loader obtained once in the constructor and used for every transfer.
     */
    private IUUFileLoader uuFl;
    private static IAudioFileManager instance;
    /**
     * Handler of the most recent upload or download, replaced on each new transfer.
     */
    private IUUFileLoader.IUUFileLoderHandler fileLoaderHandler;

    /**
     * Return codes of getLocalFilePath: a negative value stops the download, 0 means fetch, and 1
     * means a cached copy exists.
     */
    private static final int ERROR_NO_SDCARD = -1;
    private static final int NO_LOCAL_FILE = 0;
    private static final int HAVE_LOCAL_FILE = 1;

    /**
     * Type code passed to the loader for audio; the video manager passes 1 and the image manager
     * 0.
     */
    private static final int TYPE = 2;

    /**
     * Last path computed by getLocalFilePath or moveAndRenameAudio; each such call overwrites it.
     */
    private String target;

    private AudioFileManager() {
        uuFl = UUFileLoader.getInstance();
    }

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized IAudioFileManager getInterface() {
        if (instance == null) {
            instance = new AudioFileManager();
        }
        return instance;
    }

    public IUUFileLoader.IUUFileLoderHandler upload(String filePath, IUUFileLoader.OnFileUploaderListener listener) {
        return upload(new File(filePath), listener);
    }

    /**
     * Returns null when the file is missing or the listener is null; with a null listener nothing
     * at all happens.
     */
    public IUUFileLoader.IUUFileLoderHandler upload(File file, IUUFileLoader.OnFileUploaderListener listener) {
        IUUFileLoader.IUUFileLoderHandler handler = null;
        if (file.exists() && listener != null) {
            fileLoaderHandler = uuFl.upload(TYPE, file, listener);
            handler = fileLoaderHandler;
        } else if (listener != null) {
            listener.onNoFileError();
        }
        return handler;
    }

    public IUUFileLoader.IUUFileLoderHandler download(String domain, String path, String localSaveDir,
                                                      IUUFileLoader.OnFileDownLoaderListener listener) {
        // The parts are joined with one slash: domain "D" and path "p.amr" give "D/p.amr".
        String url = domain + "/" + path;
        return download(url, localSaveDir, listener);
    }

    public IUUFileLoader.IUUFileLoderHandler download(String url, String localSaveDir, IUUFileLoader.OnFileDownLoaderListener listener) {
        IUUFileLoader.IUUFileLoderHandler fileLoaderHandler = null;
        // With no SD card (-1), no listener method is called and null is returned.
        int result = getLocalFilePath(url, localSaveDir);
        if (result >= 0) {
            if (result > NO_LOCAL_FILE) {
                // A cached file is reported as success at once with its local path, and no handler
                // is returned.
                listener.onDownloadSuccess(target);
            } else {
                this.fileLoaderHandler = uuFl.download(url, target, listener);
                fileLoaderHandler = this.fileLoaderHandler;
            }
        }
        return fileLoaderHandler;
    }

    private int getLocalFilePath(String url, String localSaveDir) {
        if (!FileOperation.hasSDcard()) {
            logger.e("\ufffd\ufffd\ufffd\ufffd\ufffdSDCard");
            return ERROR_NO_SDCARD;
        }
        // localSaveDir is joined directly to the prefix, so it must end with a separator. Example:
        // dir "/sdcard/a/" and file name "x.amr" give "/sdcard/a/HEALTHY_AUDIO_x.amr".
        String fileName = FileOperation.getFileName(url);
        target = localSaveDir + "HEALTHY_AUDIO_" + fileName;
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

    /**
     * Moves localFile into dir under the same naming as downloads, so a later download of that URL
     * finds it cached. It returns false when no file name can be derived, and otherwise returns
     * the result of renameTo.
     */
    public boolean moveAndRenameAudio(String localFile, String dir,String url)
    {
        File oldfile=new File(localFile);
        File fnewpath = new File(dir);

        if  (!fnewpath .exists())  { fnewpath.mkdirs(); }    //如果不存在创建这个文件夹
        //修改文件名
        String fileName = FileOperation.getFileName(url);
        if(fileName==null)
            return false;
        target = dir + "HEALTHY_AUDIO_" + fileName;
        File fnew=new File(target);
        return oldfile.renameTo(fnew);
    }

}

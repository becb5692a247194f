/*
 * Contract for audio file transfer. Upload and download return a loader handler or null and report
 * through the given listener. moveAndRenameAudio reports only through its boolean.
 */
package com.obtenex.patient.imagemanager;

import com.obtenex.patient.fileloader.IUUFileLoader;

import java.io.File;

public interface IAudioFileManager {
    public IUUFileLoader.IUUFileLoderHandler upload(String filePath, IUUFileLoader.OnFileUploaderListener listener) ;

    public IUUFileLoader.IUUFileLoderHandler upload(File file, IUUFileLoader.OnFileUploaderListener listener);

    public IUUFileLoader.IUUFileLoderHandler download(String url, String localSaveDir, IUUFileLoader.OnFileDownLoaderListener listener);

    /**
     * Same as the download above, but the URL is built from a domain and a path.
     */
    public IUUFileLoader.IUUFileLoderHandler download(String domain, String path, String localSaveDir,
                                                      IUUFileLoader.OnFileDownLoaderListener listener);

    public boolean moveAndRenameAudio(String localFile, String dir, String url);


}

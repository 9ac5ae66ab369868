/*
 * Downloads one remote file over FTP into a caller's output stream and reports through
 * IRetrieveListener. download connects and logs in, lists the remote directory to learn the
 * expected size, then changes into it and copies the stream in chunks the size of the buffer.
 * Progress callbacks are limited to about one per second. Success is reported only when the proxy
 * reports completion and the byte count equals the listed size. The volatile stopDownload flag
 * lets another thread end the copy early. A listener must be set first, since download calls it
 * without a null check.
 */
package com.lanrotor.cherryroam.ftp;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.Util;

/*
  管理器
    1、cd 切换文件目录

 */

public class FTPManager {
    private IRetrieveListener listener;
    private FTPClientProxy ftpProxy;
    private volatile boolean stopDownload = false;

    public FTPManager(FTPCfg cfg) {
        ftpProxy = new FTPClientProxy(cfg);
    }

    public void setListener(IRetrieveListener listener) {
        this.listener = listener;
    }

    public void setStopDownload(boolean stopDownload) {
        this.stopDownload = stopDownload;
    }

    private boolean connectLogin() {
        return ftpProxy.connect() && ftpProxy.login();
    }

    public FTPFile[] showListFile(String dir) {
        return ftpProxy.getFTPFiles(dir);
    }

    public void download(String remoteDir, String remoteFileName, FileOutputStream out) {
        String fileName = remoteFileName;
        listener.onStart();
        if (!connectLogin()) {
            listener.onError();
            return;
        }
        InputStream is = null;
        byte[] buffer = new byte[ftpProxy.getConfig().bufferSize];
        int read = -1;
        int sum = 0;
        FTPFile[] ftpFiles = showListFile(remoteDir);
        // Stays 0 if the listing fails or no name matches; the completion check then passes only
        // when zero bytes were read.
        int contentLength = 0;
        if (null != ftpFiles) {
            for (FTPFile ftpFile : ftpFiles) {
                // Names are compared ignoring case, and if several match, the last one listed sets
                // the size.
                if (fileName.equalsIgnoreCase(ftpFile.getName())) {
                    contentLength = (int) ftpFile.getSize();
                    System.out.println("FTP文件大小" + contentLength);
                }
            }
        }
        long interval = System.currentTimeMillis();
        try {
            ftpProxy.changeWorkingDirectory(remoteDir);
            is = ftpProxy.getRemoteFileStream(fileName);

            while ((read = is.read(buffer)) != -1) {
                // Checked after a read, so the chunk just read is dropped; a stopped download
                // usually ends short of contentLength and is reported as onError.
                if(stopDownload){
                    break;
                }
                out.write(buffer, 0, read);
                sum += read;
                // Example: a transfer that finishes within its first second produces no onTrack
                // call at all.
                if ((System.currentTimeMillis() - interval) > 1000) {
                    listener.onTrack(contentLength, sum);
                    interval = System.currentTimeMillis();
                }
            }
            // A close failure here reports onError, yet flow continues to the completion check, so
            // the listener may also get onDone or a second onError.
            try {
                if (null != out) {
                    out.flush();
                    out.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError();
            }
            System.out.println("总共下载" + sum);
            // Example: listed 5000 bytes and read 5000 with isDone true gives onDone; stopping
            // after 4096 gives onError.
            if (ftpProxy.isDone() && sum == contentLength) {
                listener.onDone();
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
            return;
        } finally {
            // Closes the streams and the FTP link on every path except a failed login, which
            // returns before the try.
            Util.closeQuietly(is);
            Util.closeQuietly(out);
            close();
        }

    }

    /**
     * Called by download's finally block too; callers can use it to drop the link after
     * showListFile.
     */
    public void close() {
        ftpProxy.close();
    }

    public interface IRetrieveListener {
        void onStart();

        void onCancel();

        void onTrack(int contentLength, int download);

        void onDone();

        void onError();
    }
}

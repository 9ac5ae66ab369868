/*
 * Downloads files from an FTP server with ftp4j. The constructor sets binary, compressed
 * transfers. connectByAnonymous connects and logs in, and download fetches one remote file while
 * FtpDownloadListener posts start, progress and end messages to a Handler. close aborts and
 * disconnects. Each instance owns one client, so a connect must succeed before download can work,
 * and a download whose size does not check out has its local file deleted.
 */
package com.lanrotor.cherryroam.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;

public class FtpManager {
    
    /**
     * One client per manager, shared by the connect, download and close calls.
     */
    private FTPClient mClient = new FTPClient();

    /**
     * These are the what codes of Handler messages; msg.obj always carries the remote file name.
     */
    public static final int MSG_DOWNLOAD_ABORTED = 1;
    
    public static final int MSG_DOWNLOAD_COMPLETED = 2;
    
    public static final int MSG_DOWNLOAD_FAILED = 3;
    
    public static final int MSG_DOWNLOAD_STARTED = 4;
    
    public static final int MSG_DOWNLOAD_PROGRESS = 5;
    
    public FtpManager() {
        mClient.setType(FTPClient.TYPE_BINARY);
        mClient.setCompressionEnabled(true);
    }
    
    /**
     * Aborts both a pending connect and any running transfer; the abort does not wait for the
     * server's reply. A connected client then quits and disconnects.
     */
    public void close() {
        if (mClient != null) {
            mClient.abortCurrentConnectionAttempt();
            try {
                mClient.abortCurrentDataTransfer(false);
                if (mClient.isConnected()) {
                    mClient.disconnect(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public boolean connectByAnonymous(String host) {
        boolean bSuccess = false;
        try {
            mClient.connect(host);
            // Uses an anonymous login with a fixed password text. Any connect or login exception
            // is printed and gives false, which can leave the client connected but not logged in.
            mClient.login("anonymous", "ftp4j");
            bSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bSuccess;
    }

    public boolean download(final String fileName, File file, Handler handler) {
        if(file == null || fileName == null) {
            return false;
        }
        long fileSize = 0;
        try {
            // The size is fetched first so progress messages can report a total and the result can
            // be checked afterwards. Exceptions from either call are printed, and the check below
            // then decides.
            fileSize = mClient.fileSize(fileName);
            mClient.download(fileName, file, new FtpDownloadListener(fileName, fileSize, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success needs a non-zero remote size and an equal local length. A size of 0 (so any
        // empty remote file) or 500 of 1000 bytes received both delete the local file and return
        // false.
        if(fileSize == 0 || file.length() != fileSize) {
            file.delete();
            return false;
        }
        return true;
    }
    

    /**
     * Forwards ftp4j transfer events to the handler. mDownloadSize accumulates across transferred
     * callbacks, so each listener serves exactly one download.
     */
    private class FtpDownloadListener implements FTPDataTransferListener {

        private String name;

        private long totalSize;

        private Handler mHandler;

        private long mDownloadSize;

        public FtpDownloadListener(String name, long totalSize, Handler handler) {
            this.name = name;
            this.totalSize = totalSize;
            this.mHandler = handler;
        }

        private void sendMessage(int msgId, Bundle data) {
            if(mHandler!=null){
                // Nothing is sent without a handler; obtainMessage binds the message to it, so
                // sendToTarget delivers it there.
                Message msg = mHandler.obtainMessage(msgId);
                msg.obj = name;
                if (data != null) {
                    msg.getData().putAll(data);
                }
                msg.sendToTarget();                
            }
        }

        private void sendMessage(final int msgId) {
            sendMessage(msgId, null);
        }

        @Override
        public void aborted() {
            sendMessage(MSG_DOWNLOAD_ABORTED);
        }

        @Override
        public void completed() {
            sendMessage(MSG_DOWNLOAD_COMPLETED);
        }

        @Override
        public void failed() {
            sendMessage(MSG_DOWNLOAD_FAILED);
        }

        @Override
        public void started() {
            sendMessage(MSG_DOWNLOAD_STARTED);
        }

        @Override
        public void transferred(int length) {
            // Keeps a running total; for example, after chunks of 4096 and 2048 bytes, downSize is
            // 6144. Each progress message carries the downSize, totalSize and name keys.
            mDownloadSize += length;
            Bundle data = new Bundle(2);
            data.putLong("downSize", mDownloadSize);
            data.putLong("totalSize", totalSize);
            data.putString("name", name);
            sendMessage(MSG_DOWNLOAD_PROGRESS, data);
        }

    }

}

/*
 * Wraps one commons-net FTPClient using the settings from its FTPCfg. Calls go in order: connect,
 * then login, then listing or reading files, and close at the end. connect and login report
 * failure as false and getFTPFiles returns null, while the directory and stream calls pass
 * IOException up. A stream from getRemoteFileStream must be closed and then followed by isDone
 * before the next command on the same connection.
 */
package com.lanrotor.cherryroam.ftp;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;
import java.io.InputStream;

/**
 * One FTP connection for FTPManager, set up from an FTPCfg (commons-net).
 */
public class FTPClientProxy {
    private static final String TAG = "FTPClientProxy";
    private final FTPCfg config;
    private final FTPClient client = new FTPClient();

    public FTPClientProxy(FTPCfg cfg) {
        this.config = cfg;
    }

    public FTPCfg getConfig() {
        return config;
    }

    public boolean connect() {
        try {
            client.connect(config.address, config.port);
            // The socket can connect while the server's first reply is not a positive completion;
            // in that case the connection is dropped and false is returned.
            if (FTPReply.isPositiveCompletion(client.getReplyCode())) {
                return true;
            }
            client.disconnect();
        } catch (IOException e) {
            Log.d(TAG, "connect: " + e);
        }
        return false;
    }

    /**
     * Logs in, then switches to binary, passive transfers.
     */
    public boolean login() {
        try {
            if (!client.login(config.user, config.pass)) {
                return false;
            }
            // Binary type avoids line-ending translation of file contents. Passive mode makes the
            // client open the data connection itself, which passes through NAT.
            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode();
            client.setBufferSize(config.bufferSize);
            return true;
        } catch (IOException e) {
            Log.d(TAG, "login: " + e);
            return false;
        }
    }

    /**
     * The listing of dir; null on error.
     */
    public FTPFile[] getFTPFiles(String dir) {
        try {
            return client.listFiles(dir);
        } catch (IOException e) {
            Log.d(TAG, "listFiles: " + e);
            return null;
        }
    }

    public boolean changeWorkingDirectory(String dir) throws IOException {
        return client.changeWorkingDirectory(dir);
    }

    public InputStream getRemoteFileStream(String remoteFile) throws IOException {
        // Returns null when the server will not start the transfer; otherwise the caller owns the
        // stream and must close it.
        return client.retrieveFileStream(remoteFile);
    }

    /**
     * Ends the transfer started by getRemoteFileStream; true when the server confirms it.
     */
    public boolean isDone() throws IOException {
        return client.completePendingCommand();
    }

    /**
     * Logout is tried only on a live connection, and disconnect runs even when logout fails, so
     * close can follow a failed connect or login.
     */
    public void close() {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } catch (IOException e) {
            Log.d(TAG, "logout: " + e);
        }
        try {
            client.disconnect();
        } catch (IOException e) {
            Log.d(TAG, "disconnect: " + e);
        }
    }
}

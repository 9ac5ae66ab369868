// Replacement for ftp4j's it.sauronsoftware.ftp4j.FTPClient: the members util/FtpManager calls, on commons-net's FTPClient.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    /**
     * Starts binary, where ftp4j starts at TYPE_AUTO.
     */
    private int type = TYPE_BINARY;
    private volatile boolean connecting;
    private volatile boolean aborted;
    private volatile InputStream transfer;

    public void setType(int type) {
        this.type = type;
    }

    /** commons-net 3.6 has no MODE Z, so transfers stay uncompressed (as with a server without it). */
    public void setCompressionEnabled(boolean enabled) {
    }

    public void connect(String host) throws IOException {
        connecting = true;
        try {
            ftp.connect(host);
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                String reply = ftp.getReplyString();
                ftp.disconnect();
                throw new IOException("connect refused: " + reply);
            }
        } finally {
            connecting = false;
        }
    }

    /** Stops a connect() running on another thread; no effect once connected. */
    public void abortCurrentConnectionAttempt() {
        if (!connecting) return;
        try {
            ftp.disconnect();
        } catch (IOException ignored) {
        }
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    /** Ends the session, sending QUIT first if sendQuitCommand, and closes the control connection. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) ftp.logout();
        } finally {
            ftp.disconnect();
        }
    }

    public void login(String user, String password) throws IOException {
        if (!ftp.login(user, password)) throw new IOException("login failed: " + ftp.getReplyString());
        ftp.enterLocalPassiveMode();
    }

    public long fileSize(String path) throws IOException {
        applyType();
        if (ftp.sendCommand("SIZE", path) != 213) throw new IOException("SIZE failed: " + ftp.getReplyString());
        return Long.parseLong(ftp.getReplyString().substring(4).trim());
    }

    /** Copies the remote file to local, reporting to listener; throws on failure or abort. */
    public void download(String remote, File local, FTPDataTransferListener listener) throws IOException {
        applyType();
        InputStream in = ftp.retrieveFileStream(remote);
        if (in == null) throw new IOException("RETR failed: " + ftp.getReplyString());
        aborted = false;
        transfer = in;
        if (listener != null) listener.started();
        try (OutputStream out = new FileOutputStream(local)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (listener != null) listener.transferred(n);
            }
        } catch (IOException e) {
            if (listener != null) {
                if (aborted) listener.aborted();
                else listener.failed();
            }
            // An abort rethrows the closed stream's IOException, not ftp4j's FTPAbortedException.
            throw e;
        } finally {
            transfer = null;
            in.close();
        }
        if (!ftp.completePendingCommand()) {
            if (listener != null) listener.failed();
            throw new IOException("transfer failed: " + ftp.getReplyString());
        }
        if (listener != null) listener.completed();
    }

    /** Breaks off a download() running on another thread, telling the server first if sendAbortCommand. */
    public void abortCurrentDataTransfer(boolean sendAbortCommand) throws IOException {
        InputStream in = transfer;
        if (in == null) return;
        aborted = true;
        if (sendAbortCommand) ftp.abort();
        in.close();
    }

    private void applyType() throws IOException {
        // Any type but TYPE_BINARY is ASCII, so TYPE_AUTO does not choose by file extension as in
        // ftp4j.
        ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
    }
}

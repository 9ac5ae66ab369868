// Replacement for ftp4j's it.sauronsoftware.ftp4j.FTPDataTransferListener: transfer events of FTPClient.download.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    /** length: bytes moved since the last call. */
    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}

package com.lanrotor.cherryroam.scan;

/**
 * Scan result
 *
 */
public interface ScanListener {
    /**
     * Called with the decoded scan result.
     *
     * @param result the decoded QR code text
     */
    void onScanQRCodeSuccess(String result);

    /**
     * Called when the camera cannot be opened.
     */
    void onScanQRCodeOpenCameraError();
}

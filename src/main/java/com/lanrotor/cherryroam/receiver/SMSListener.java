/*
 * Callback through which SMSReceiverSelf passes the extracted six-digit code, or null.
 */
package com.lanrotor.cherryroam.receiver;

public interface SMSListener {
    void getSMSText(String code);
}

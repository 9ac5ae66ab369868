/*
 * Listens for the app's own SMS broadcast and pulls the first six-digit run out of the text in its
 * SMS_CONTEXT extra. It hands that code to the SMSListener given at construction. Callers register
 * it with the filter from getIntentFilter.
 */
package com.lanrotor.cherryroam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiverSelf extends BroadcastReceiver {
    private SMSListener listener;

    public SMSReceiverSelf(SMSListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String smsText = intent.getStringExtra("SMS_CONTEXT");
        String code = getVerifyCodeFromSMS(smsText);
        // The listener is called on every broadcast, with null when the extra is missing or holds
        // no six digits in a row.
        listener.getSMSText(code);

    }

    public IntentFilter getIntentFilter() {
        return new IntentFilter("com.lanrotor.cherryroam.sms_reciver");
    }

    private String getVerifyCodeFromSMS(String smsMessage) {
        if (smsMessage != null) {
            // find matches the first six consecutive digits anywhere in the text, so "code
            // 12345678" yields "123456".
            Pattern pattern = Pattern.compile("[0-9]{6}");
            Matcher matcher = pattern.matcher(smsMessage);
            if (matcher.find()) {
                return matcher.group(0);
            }
        }
        return null;
    }
}

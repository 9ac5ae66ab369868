/*
 * Broadcast receiver whose onReceive leaves every delivered intent unprocessed.
 */
package com.lanrotor.cherryroam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

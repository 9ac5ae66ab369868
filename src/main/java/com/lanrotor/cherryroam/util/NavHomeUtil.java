package com.lanrotor.cherryroam.util;

import android.content.Context;
import android.content.Intent;

public class NavHomeUtil {

    /**
     * Sends the user to the launcher, leaving the app running in the background.
     */
    public static void toPhoneHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Holds one process-wide Context in a static field: keepApplicationContext stores it, and
 * getAppCtx returns it, or null until something has been stored.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;

public class ContextKeeper {
	
	private static Context context;
	
	public static void keepApplicationContext(Context cont) {
		context = cont;
	}

	public static Context getAppCtx() {
		return context;
	}

}

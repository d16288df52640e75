package com.ks.file.view.config;

import android.util.Log;

/** Debugging Log Class */
public class DebugLog {
	/** Tag */
	private static String TAG = "Ks";
	/** Debugging Log Switch */
	private static boolean enabled = true;
	/** Write Debugging Log
	 * @param func The log tag
	 * @param info The Debug Content*/
	public static void debug(String func, String info) {
	    // Logs only while enabled is true, and uses func as the Log tag, not TAG.
	    if (enabled){
		    Log.d(func, info );
	    }
	}
}

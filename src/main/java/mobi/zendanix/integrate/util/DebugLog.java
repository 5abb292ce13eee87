/*
 * Sends messages to Log.e (a null msg prints as "null") and stack traces to stderr, only while
 * debugEnabled is true.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

public class DebugLog {
	
	public static boolean debugEnabled = true;
	
	public static void log(String msg){
		if(debugEnabled){
			Log.e("sdk_debug",msg+"");
		}
	}
	
	public static void logException(Exception e){
		if(debugEnabled){
			e.printStackTrace();
		}
	}
}

/*
 * Wraps android.util.Log so that messages are written under the tag "Mwave" only after
 * MainApplication.initialized is true. Each message is prefixed with "[File::method]" naming the
 * calling code.
 */
package me.mwave.app.util;

import android.util.Log;

import me.mwave.app.application.MainApplication;

public class DebugLog {
	/**
	 * Meant to be called only through the log methods below; calling it directly shifts the stack
	 * and names the wrong frame.
	 */
	public static String buildMessage(String msg) {
		String className;
		String methodName;
		String buffer;
		StringBuilder sb;
		// index 4 is the method that called the DebugLog logging method
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];

		// Uses the source file name, not the class name. For example, a call from onTokenRefresh
		// gives "[FirebaseInstanceIDService::onTokenRefresh]".
		className = caller.getFileName().replace(".java", "");
		methodName = caller.getMethodName();
		buffer = "[" + className + "::" + methodName + "]";

		sb = new StringBuilder(msg.length() + buffer.length());
		sb.append(buffer);
		sb.append(msg);

		return sb.toString();
	}

	public static final void logDebug(String msg) {
		if(MainApplication.initialized){
			Log.d("Mwave", buildMessage(msg));
		}
	}

	public static final void logError(String msg) {
		if(MainApplication.initialized) {
			Log.e("Mwave", buildMessage(msg));
		}
	}

	public static final void logInfo(String msg) {
		if(MainApplication.initialized) {
			Log.i("Mwave", buildMessage(msg));
		}
	}

	public static final void logVerbose(String msg) {
		if(MainApplication.initialized) {
			Log.v("Mwave", buildMessage(msg));
		}
	}
}

/*
 * Writes debug and error messages to the Android log only while Config.isChooseServer() returns
 * true. Each message is prefixed with the calling file, method and line, read from a stack trace.
 * log passes a single string under the fixed tag. d and e join any number of arguments with a star
 * separator and tag the output with the caller's file name. Any exception raised while building
 * the message is caught and printed, so logging never throws to the caller.
 */
package com.mivilor.util;

import android.util.Log;

import com.mivilor.main.Config;

public class TheLogger { 

	public static final int VERBOSE = 7;

	public static final int DEBUG = 6;

	public static final int INFO = 5;

	public static final int WARNING = 4;

	public static final int ERROR = 3;

	final static String TAG = "debug";

	final static String logfileName = "/sdcard/prinevo.log";

	public static void log(String str) {
		if (Config.isChooseServer()){
		try {
			// 拿到调用log函数的函数位置
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			if (stackTrace.length > 1) {
				// Index 0 is log itself, so index 1 is the method that called it.
				StackTraceElement curFunStack = stackTrace[1];
				// If getFileName returns null, the resulting exception skips Log.d and only prints
				// a stack trace.
				String fileName = curFunStack.getFileName().replace(".java", "");
				String funName = curFunStack.getMethodName();
				int lineNumber = curFunStack.getLineNumber();
				String message = "[" + fileName + "." + funName + "() line " + lineNumber + "]" + str;
				str = message;
			}

			Log.d(TAG, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	public static void d(Object... str) {
			if (Config.isChooseServer()){
				String msg;
				if(str != null) {
					String tmp = "";
					for(Object ob : str) {
						if(ob != null) {
							// Each argument gets a leading star, and nulls become NULL. For
							// example, ("a", null, 3) builds "★a★NULL★3", which is trimmed to
							// "a★NULL★3".
							tmp += "★"+ob.toString();
						} else {
							tmp += "★NULL";
						}
					}
					// Drops the leading separator. An empty argument array leaves tmp empty.
					msg = tmp.length() > 0 ? tmp.substring(1) : tmp;
				} else {
					// Reached only when the array itself is null, as with d((Object[]) null).
					msg = "Null";
				}
				// 拿到调用log函数的函数位置
				try {
					StackTraceElement[] stackTrace = new Throwable().getStackTrace();
					String logTag = null;
					if (stackTrace.length > 1) {
						StackTraceElement curFunStack = stackTrace[1];
						// stackTrace[0] = this function stack
						String fileName = curFunStack.getFileName().replace(".java", "");
						String funName = curFunStack.getMethodName();
						int lineNumber = curFunStack.getLineNumber();
						String message = "【" + fileName + "." + funName + "() line " + lineNumber + "】\n_____>>>["+msg+"]";
						logTag = fileName;
						msg = message;
					}
					// Falls back to the plain tag when the stack is too short to name a caller.
					String tag = logTag != null ? "debug_" + logTag : "debug";
					Log.d(tag, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	}

	public static void e(Object... str) { 
			if (Config.isChooseServer()){
				String msg;
				if(str != null) {
					String tmp = "";
					for(Object ob : str) {
						if(ob != null) {
							tmp += "★"+ob.toString();
						} else {
							tmp += "★NULL";
						}
					}
					msg = tmp.length() > 0 ? tmp.substring(1) : tmp;
				} else {
					msg = "NULL";
				}
				// 拿到调用log函数的函数位置
				try {
					// Unlike the Throwable trace in d, this trace starts with frames of the
					// stack-walking calls themselves, so the caller sits deeper, at index 3.
					StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
					String logTag = null;
					if (stackTrace.length > 3) {
						StackTraceElement curFunStack = stackTrace[3];
						String fileName = curFunStack.getFileName().replace(".java", "");
						String funName = curFunStack.getMethodName();
						int lineNumber = curFunStack.getLineNumber();
						String message = "【" + fileName + "." + funName + "() line " + lineNumber + "】\n_____>>>["+msg+"]";
						logTag = fileName;
						msg = message;

					}
					String tag = logTag != null ? "debug_" + logTag : "debug";
					
					Log.e(tag, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	}
}

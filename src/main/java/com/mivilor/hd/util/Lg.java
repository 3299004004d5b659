/*
 * Logs varargs messages at five Android log levels, tagged with the calling class, method and
 * line, and prints memory-stamped lines to standard output. The level methods all funnel into
 * print, which does nothing unless Config.isChooseServer() returns true; ISDEBUG gates only
 * println.
 */
package com.mivilor.hd.util;

import android.util.Log;

import com.mivilor.main.Config;

public class Lg {

	static final String TAG = "debug";
	static final String logfileName = "/sdcard/shop.log";
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static boolean ISDEBUG = true;

	public static void v(Object... arg) {
		print(VERBOSE, arg);
	}

	public static void d(Object... arg) {
		print(DEBUG, arg);
	}

	public static void i(Object... arg) {
		print(INFO, arg);
	}

	public static void w(Object... arg) {
		print(WARN, arg);
	}

	public static void e(Object... arg) {
		print(ERROR, arg);
	}

	public static void println(Object o) {
		if (ISDEBUG) {
			// With 8 MB total and 64 MB max heap this prints "[8192k/65536k]" followed by the
			// message; a null argument throws on toString.
			System.out.println("[" + Runtime.getRuntime().totalMemory() / 1024 + "k/"
					+ Runtime.getRuntime().maxMemory() / 1024 + "k]" + o.toString());
		}
	}

	private static void print(int type, Object... arg) {
		if (Config.isChooseServer()) {
			String trace = "";
			if (arg != null) {
				for (Object temp : arg) {
					if (temp != null) {
						trace += "★" + temp.toString();
					} else {
						trace += "★NULL";
					}
				}
				if (trace.length() > 0) {
					trace = trace.substring(1);
				}
			} else {
				trace = "NULL";
			}
			try {
				StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

				// getFileName()：获取文件名
				// getMethodName()：获取方法名
				// getLineNumber()：获取行数
				String className = null;
				// 获取代码行数，并组装tag
				int stacksLen = stacks.length;
				// Index 3 relies on the fixed depth of the call from a level method into print, so
				// another wrapper layer would shift which frame is reported. A frame without a
				// file name throws inside the try, and that message is then not logged.
				if (stacksLen > 3) {
					StackTraceElement thisMethodStack = stacks[3];
					className = thisMethodStack.getFileName()
							.replace(".java", "");
					trace = "【" + className + "."
							+ thisMethodStack.getMethodName() + "() line "
							+ thisMethodStack.getLineNumber() + "】\n" + ">>>["
							+ trace + "]";
				}

				// A type other than the five constants matches no case and logs nothing.
				switch (type) {
				case DEBUG:
					Log.d(className == null ? TAG : TAG + "_" + className,
							trace);
					break;
				case INFO:
					Log.i(className == null ? TAG : TAG + "_" + className,
							trace);
					break;
				case WARN:
					Log.w(className == null ? TAG : TAG + "_" + className,
							trace);
					break;
				case ERROR:
					Log.e(className == null ? TAG : TAG + "_" + className,
							trace);
					break;
				case VERBOSE:
					Log.v(className == null ? TAG : TAG + "_" + className,
							trace);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

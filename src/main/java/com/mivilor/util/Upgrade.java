package com.mivilor.util;

/**
 * Static upgrade state: a download url and a flag starting false.
 */
public class Upgrade {
	public static   String url;
	public	static boolean isUpdata=false;
}

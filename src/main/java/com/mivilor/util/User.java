package com.mivilor.util;

/**
 * Static account and session fields shared app-wide. provinceId and aeraId start at 1, and the
 * other fields start null or zero.
 */
public class User { 
	public static String userAccount;
	public	static	String	userIcon;
	public static String username;
	public static String password;
	public static String token;
	public static String cocode;
	public static String logincocode;
	public static long provinceId = 1L;
	public static long aeraId = 1L;
	public static long grouponProvinceId;
}

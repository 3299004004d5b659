/*
 * Defines a single HTTPS server address as a shared static constant.
 */
package com.mivilor.hd.alipay;

public class Constant {
	
	public static final String server_url = "https://msp.alipay.com/x.htm";
	
}

/*
 * Groups merchant payment settings as static string constants: the partner ID, the seller account,
 * the RSA private key, the matching public key, and the plugin APK file name.
 */
package com.mivilor.hd.alipay;

public class PartnerConfig {

	/**
	 * 合作商户ID。
	 */
	public static final String PARTNER = "";	
	
	/**
	 * 商家收款账号。
	 */
	public static final String SELLER = "";
	
	/**
	 * 商户（RSA）私钥
	 */
	public static final String RSA_PRIVATE = "";
	
	/**
	 * 商户（RSA）对应支付宝公钥。
	 */
	public static final String RSA_ALIPAY_PUBLIC = "";
	
	/**
	 * 快捷插件名字
	 */
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
	
}

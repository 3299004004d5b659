/*
 * Holds integer request codes for install-check and pay requests.
 */
package com.mivilor.hd.alipay;

public final class AlixId {
	public static final int BASE_ID = 0;
	// 安装检测
	public static final int RQF_INSTALL_CHECK = 2;
	// 支付
	public static final int RQF_PAY = 1;
}

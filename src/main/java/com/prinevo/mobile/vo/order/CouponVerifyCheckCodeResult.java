/*
 * Result of OrderService.verifyCouponCheckCode, exposing an Integer code and an error string
 * through getters.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class CouponVerifyCheckCodeResult implements Serializable {

	private static final long serialVersionUID = 6551599110323655150L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

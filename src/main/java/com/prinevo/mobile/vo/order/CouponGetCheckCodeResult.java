/*
 * Outcome of OrderService.getCouponCheckCode, carrying a result code and an error message through
 * getters only.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class CouponGetCheckCodeResult implements Serializable {

	private static final long serialVersionUID = -8825274541476643069L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

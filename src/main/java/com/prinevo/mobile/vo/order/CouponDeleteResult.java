/*
 * Outcome returned by OrderService.deleteCouponFromSessionOrder: an Integer result code and an
 * error text, both read-only here.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class CouponDeleteResult implements Serializable {

	private static final long serialVersionUID = 9152823624239017769L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

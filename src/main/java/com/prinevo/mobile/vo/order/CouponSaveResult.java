/*
 * Returned by OrderService.saveCouponToSessionOrderV2; holds a result code and an error text,
 * neither of which can be set here.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class CouponSaveResult implements Serializable {

	private static final long serialVersionUID = -1757695643024482996L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

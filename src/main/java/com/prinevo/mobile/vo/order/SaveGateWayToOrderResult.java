/*
 * Returned by OrderService.saveGateWayToOrder with an Integer result code and an error text, both
 * getter-only.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class SaveGateWayToOrderResult implements Serializable {

	private static final long serialVersionUID = -6367457938354680756L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

/*
 * Serializable update outcome with an Integer result code and an error message, readable only
 * through getters.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class UpdateCartResult implements Serializable {

	private static final long serialVersionUID = 3496895986673821243L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

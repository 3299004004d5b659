/*
 * Serializable outcome holding an Integer result code and an error text, both readable only
 * through getters; either may be null.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class AddProductResult implements Serializable {

	private static final long serialVersionUID = -209157611563233233L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

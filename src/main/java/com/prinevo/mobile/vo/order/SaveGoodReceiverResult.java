/*
 * Result of OrderService.saveGoodReceiverToSessionOrderV2, carrying a result code and an error
 * message readable only through getters.
 */
package com.prinevo.mobile.vo.order;

import java.io.Serializable;

public class SaveGoodReceiverResult implements Serializable {

	private static final long serialVersionUID = 6809340998251839441L;

	private Integer resultCode;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

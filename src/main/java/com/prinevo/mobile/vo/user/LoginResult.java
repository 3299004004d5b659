/*
 * Holds a login answer: a result code, a token and error text. The code is a boxed Integer, so an
 * unset code is null, and the class never assigns any field itself.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class LoginResult implements Serializable {

	private static final long serialVersionUID = 3372776476197258989L;

	private Integer resultCode;
	private String token;
	private String errorInfo;

	public Integer getResultCode() {
		return resultCode;
	}

	public String getToken() {
		return token;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

}

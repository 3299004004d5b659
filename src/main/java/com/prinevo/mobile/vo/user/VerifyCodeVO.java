/*
 * Declares only a serialVersionUID and carries no data.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class VerifyCodeVO implements Serializable {

	private static final long serialVersionUID = 1421915276082483450L;

}

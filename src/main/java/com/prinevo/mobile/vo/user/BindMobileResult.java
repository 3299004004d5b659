/*
 * Serializable class with no fields beyond a fixed serialVersionUID.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class BindMobileResult implements Serializable {

	private static final long serialVersionUID = -7348742509988627444L;

}

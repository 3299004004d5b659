/*
 * Serializable type with nothing but a serialVersionUID constant.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class SendValidCodeForPhoneRegisterResult implements Serializable {

	private static final long serialVersionUID = 8105792046787471972L;

}

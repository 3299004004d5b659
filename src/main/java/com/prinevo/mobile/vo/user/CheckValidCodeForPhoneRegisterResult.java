/*
 * Serializable type declaring only its serialVersionUID and no fields.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class CheckValidCodeForPhoneRegisterResult implements Serializable {

	private static final long serialVersionUID = -3869727281046870431L;

}

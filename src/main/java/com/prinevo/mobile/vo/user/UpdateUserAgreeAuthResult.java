/*
 * No fields or methods; only a fixed serialVersionUID.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class UpdateUserAgreeAuthResult implements Serializable {

	private static final long serialVersionUID = 8077125469078934934L;

}

/*
 * Serializable class without fields, only a pinned serialVersionUID.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class RegisterResult implements Serializable {

	private static final long serialVersionUID = -8629589812201825323L;

}

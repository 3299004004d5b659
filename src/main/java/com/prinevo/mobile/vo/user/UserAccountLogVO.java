/*
 * Serializable class whose only member is its serialVersionUID.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class UserAccountLogVO implements Serializable {

	private static final long serialVersionUID = -4213150353545191824L;

}

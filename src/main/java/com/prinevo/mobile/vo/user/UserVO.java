/*
 * Holds a user's real name behind a getter; it is null unless set from outside the class.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class UserVO implements Serializable {

	private static final long serialVersionUID = 6159790291401456967L;

	private String userRealName;

	public String getUserRealName() {
		return userRealName;
	}

}

/*
 * No state: only an explicit serialVersionUID is declared.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class CheckUserNameResult implements Serializable {

	private static final long serialVersionUID = 8362859444035958325L;

}

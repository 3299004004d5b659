/*
 * Serializable type whose only member is the serialVersionUID constant.
 */
package com.prinevo.mobile.vo.groupon;

import java.io.Serializable;

public class GrouponOrderSubmitResult implements Serializable {

	private static final long serialVersionUID = 474147201511144387L;

}

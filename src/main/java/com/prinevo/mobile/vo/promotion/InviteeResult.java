/*
 * Serializable class without fields, declaring only its serialVersionUID.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class InviteeResult implements Serializable {

	private static final long serialVersionUID = 1921380125935734154L;

}

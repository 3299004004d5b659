/*
 * Declares only a serialVersionUID; it carries no data.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class PushMappingResult implements Serializable {

	private static final long serialVersionUID = -5266704215272374329L;

}

/*
 * Empty serializable class: no fields besides its serialization version id.
 */
package com.prinevo.mobile.vo.groupon;

import java.io.Serializable;

public class GrouponOrderVO implements Serializable {

	private static final long serialVersionUID = 192308914714741216L;

}

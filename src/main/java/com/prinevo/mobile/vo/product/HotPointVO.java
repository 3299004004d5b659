/*
 * Empty serializable type whose only member is serialVersionUID.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;

public class HotPointVO implements Serializable {

	private static final long serialVersionUID = -657820473794334120L;

}

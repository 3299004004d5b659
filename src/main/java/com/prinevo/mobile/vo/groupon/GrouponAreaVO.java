/*
 * Declares nothing but a serialVersionUID; instances carry no fields.
 */
package com.prinevo.mobile.vo.groupon;

import java.io.Serializable;

public class GrouponAreaVO implements Serializable {

	private static final long serialVersionUID = 8782371742744165247L;

}

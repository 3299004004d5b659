/*
 * Declares a serializable type with no fields, only a fixed serialVersionUID.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class AddStorageBoxResult implements Serializable {

	private static final long serialVersionUID = -3700728360864566464L;

}

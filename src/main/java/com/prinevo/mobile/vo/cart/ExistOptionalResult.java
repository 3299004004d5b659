/*
 * Serializable class carrying no fields apart from the serialization version id.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class ExistOptionalResult implements Serializable {

	private static final long serialVersionUID = 6566635908941986064L;

}

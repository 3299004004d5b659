/*
 * Serializable type that declares no fields beyond its serialVersionUID.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class AddOrDeletePromotionResult implements Serializable {

	private static final long serialVersionUID = -3888888527231651140L;

}

/*
 * Declares only a serialVersionUID, so instances carry no data of their own.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class DeliveryDescriptionVO implements Serializable {

	private static final long serialVersionUID = 6093396272800176525L;

}

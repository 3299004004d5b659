/*
 * Serializable type with no fields other than its serialVersionUID.
 */
package com.prinevo.mobile.vo.coupon;

import java.io.Serializable;

public class AddCouponByActivityIdResult implements Serializable {

	private static final long serialVersionUID = 3873652729124632830L;

}

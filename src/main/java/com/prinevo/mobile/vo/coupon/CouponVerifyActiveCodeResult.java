/*
 * Serializable class that holds no data beyond its serialVersionUID.
 */
package com.prinevo.mobile.vo.coupon;

import java.io.Serializable;

public class CouponVerifyActiveCodeResult implements Serializable {

	private static final long serialVersionUID = 2077187086889391629L;

}

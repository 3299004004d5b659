/*
 * Serializable type without fields; the explicit serialVersionUID pins its serialized identity.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class AdvertisingPromotion implements Serializable {

	private static final long serialVersionUID = -8102889945841241968L;

}

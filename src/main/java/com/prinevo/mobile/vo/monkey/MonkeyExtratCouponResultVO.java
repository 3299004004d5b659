/*
 * Declares nothing but a serialVersionUID, so instances hold no fields.
 */
package com.prinevo.mobile.vo.monkey;

import java.io.Serializable;

public class MonkeyExtratCouponResultVO implements Serializable {

	private static final long serialVersionUID = 8427509086458417617L;

}

/*
 * Serializable type with no fields, only its serialVersionUID.
 */
package com.prinevo.mobile.vo.seckill;

import java.io.Serializable;

public class CheckSecKillResult implements Serializable {

	private static final long serialVersionUID = 4172096034792504789L;

}

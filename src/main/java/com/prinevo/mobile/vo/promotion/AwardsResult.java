/*
 * Holds no data: a serializable class declaring only its serialVersionUID.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class AwardsResult implements Serializable {

	private static final long serialVersionUID = 1324261910347002161L;

}

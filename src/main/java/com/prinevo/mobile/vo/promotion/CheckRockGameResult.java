/*
 * Serializable class with no state beyond a fixed serialVersionUID constant.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class CheckRockGameResult implements Serializable {

	private static final long serialVersionUID = 8855770954266334241L;

}

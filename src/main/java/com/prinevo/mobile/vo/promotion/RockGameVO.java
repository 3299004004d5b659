package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Serializable class carrying nothing but an explicit serialVersionUID.
 */
public class RockGameVO implements Serializable {

	private static final long serialVersionUID = 1532412840267375440L;

}

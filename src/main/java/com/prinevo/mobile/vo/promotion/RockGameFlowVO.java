package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Serializable type with no fields besides its fixed serialVersionUID.
 */
public class RockGameFlowVO implements Serializable {

	private static final long serialVersionUID = 4058978702271966363L;

}

package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Serializable type holding no data, only its serialVersionUID constant.
 */
public class RockResult implements Serializable {

	private static final long serialVersionUID = -2039779390539946616L;

}

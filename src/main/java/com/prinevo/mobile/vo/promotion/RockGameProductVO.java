package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * No fields of its own; only a pinned serialVersionUID.
 */
public class RockGameProductVO implements Serializable {

	private static final long serialVersionUID = -1923468563935935283L;

}

package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Declares only a serialVersionUID; no fields or methods follow.
 */
public class RockProductVO implements Serializable {

	private static final long serialVersionUID = 7063885492205032490L;

}

/*
 * Carries no fields; only an explicit serialVersionUID for Java serialization.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class CheckRockResultResult implements Serializable {

	private static final long serialVersionUID = 5701469177110246734L;

}

package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Declares only a fixed serialVersionUID and no fields or methods.
 */
public class UpdateStroageBoxResult implements Serializable {

	private static final long serialVersionUID = -5592027706646468037L;

}

/*
 * Holds no state beyond an explicit serialVersionUID.
 */
package com.prinevo.tsmm.vo;

import java.io.Serializable;

public class SyncVO implements Serializable {

	private static final long serialVersionUID = 2892555121813010945L;

}

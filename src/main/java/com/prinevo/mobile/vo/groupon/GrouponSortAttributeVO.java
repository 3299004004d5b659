/*
 * Serializable class without data fields; only serialVersionUID is declared.
 */
package com.prinevo.mobile.vo.groupon;

import java.io.Serializable;

public class GrouponSortAttributeVO implements Serializable {

	private static final long serialVersionUID = -180428395979038077L;

}

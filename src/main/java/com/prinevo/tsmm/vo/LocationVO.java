/*
 * Serializable type without fields, declaring only its serialVersionUID.
 */
package com.prinevo.tsmm.vo;

import java.io.Serializable;

public class LocationVO implements Serializable {

	private static final long serialVersionUID = -3161043149186009637L;

}

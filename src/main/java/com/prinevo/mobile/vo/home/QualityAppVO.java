/*
 * Empty serializable type; its only member is serialVersionUID.
 */
package com.prinevo.mobile.vo.home;

import java.io.Serializable;

public class QualityAppVO implements Serializable {

	private static final long serialVersionUID = -8870018001098064518L;

}

/*
 * Serializable class carrying no data; only serialVersionUID is declared.
 */
package com.prinevo.mobile.vo.message;

import java.io.Serializable;

public class InnerMessageVO implements Serializable {

	private static final long serialVersionUID = -3923137639861405569L;

}

/*
 * Serializable class that declares only its serialVersionUID and no data.
 */
package com.prinevo.mobile.vo.home;

import java.io.Serializable;

public class HomeModuleVO implements Serializable {

	private static final long serialVersionUID = 2794170639735356342L;

}

/*
 * No fields are declared here besides the serialization version id.
 */
package com.prinevo.mobile.vo.home;

import java.io.Serializable;

public class HomeSelectionVO implements Serializable {

	private static final long serialVersionUID = 866553280826118760L;

}

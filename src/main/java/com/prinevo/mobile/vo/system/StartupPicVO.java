/*
 * Holds a single picture URL, readable through its getter, null when unset.
 */
package com.prinevo.mobile.vo.system;

import java.io.Serializable;

public class StartupPicVO implements Serializable {

	private static final long serialVersionUID = 5926628092521384582L;

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

}

/*
 * Holds the answer to an update check: whether an update is allowed and whether it is forced, both
 * as strings rather than booleans, plus a download URL and a remark. The splash test compares
 * getDownloadUrl with the address the update button opens.
 */
package com.prinevo.mobile.vo.system;

import java.io.Serializable;

public class DownloadVO implements Serializable {

	private static final long serialVersionUID = -3206198234458320987L;

	private String canUpdate;
	private String forceUpdate;
	private String downloadUrl;
	private String remark;

	public String getCanUpdate() {
		return canUpdate;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getRemark() {
		return remark;
	}

}

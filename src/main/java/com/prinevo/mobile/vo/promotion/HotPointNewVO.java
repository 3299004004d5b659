/*
 * Holds a topic id and a picture URL, both as plain strings, readable through getters only and
 * null until something outside the class sets them.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class HotPointNewVO implements Serializable {

	private static final long serialVersionUID = 5276656600420635779L;

	private String topicId;

	private String picUrl;

	public String getTopicId() {
		return topicId;
	}

	public String getPicUrl() {
		return picUrl;
	}

}

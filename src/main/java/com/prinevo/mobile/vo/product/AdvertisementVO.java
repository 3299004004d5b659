/*
 * Serializable class with no fields apart from its serialVersionUID.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;

public class AdvertisementVO implements Serializable {

	private static final long serialVersionUID = 513045562336577331L;

}

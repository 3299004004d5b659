package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Serializable class with no state beyond its serialVersionUID.
 */
public class StorageBoxVO implements Serializable {

	private static final long serialVersionUID = -1924481923776396559L;

}

/*
 * Declares nothing but a fixed serialVersionUID.
 */
package com.prinevo.mobile.vo.seckill;

import java.io.Serializable;

public class SeckillResultVO implements Serializable {

	private static final long serialVersionUID = -5971187704918147892L;

}

package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Holds no fields; an explicit serialVersionUID fixes its serialized form.
 */
public class RockResultV2 implements Serializable {

	private static final long serialVersionUID = -6760526163737026829L;

}

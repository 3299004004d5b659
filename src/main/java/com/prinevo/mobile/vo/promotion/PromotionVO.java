package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

/**
 * Declares no state, only the serialVersionUID needed for stable serialization.
 */
public class PromotionVO implements Serializable {

	private static final long serialVersionUID = -843703074487060934L;

}

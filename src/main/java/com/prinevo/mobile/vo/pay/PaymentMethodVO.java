/*
 * Serializable payment method entry listed by OrderService.getPaymentMethodsForSessionOrderV2: an
 * id, a name and a boxed isSupport flag that may be null.
 */
package com.prinevo.mobile.vo.pay;

import java.io.Serializable;

public class PaymentMethodVO implements Serializable {

	private static final long serialVersionUID = 4335241274480022079L;

	private Long methodId;
	private String methodName;
	private Boolean isSupport;

	public Long getMethodId() {
		return methodId;
	}

	public String getMethodName() {
		return methodName;
	}

	public Boolean getIsSupport() {
		return isSupport;
	}

}

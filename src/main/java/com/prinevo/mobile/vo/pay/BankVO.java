/*
 * Serializable pairing of a bank name with a Long gateway id, exposed only through getters.
 */
package com.prinevo.mobile.vo.pay;

import java.io.Serializable;

public class BankVO implements Serializable {

	private static final long serialVersionUID = -6959249004186591328L;

	private String bankname;
	private Long gateway;

	public String getBankname() {
		return bankname;
	}

	public Long getGateway() {
		return gateway;
	}

}

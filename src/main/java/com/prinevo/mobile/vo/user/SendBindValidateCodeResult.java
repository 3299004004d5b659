/*
 * Holds no fields; its serialVersionUID is fixed explicitly.
 */
package com.prinevo.mobile.vo.user;

import java.io.Serializable;

public class SendBindValidateCodeResult implements Serializable {

	private static final long serialVersionUID = -1418944744525332233L;

}

/*
 * A one-method contract whose tracking call takes no input and returns nothing.
 */
package com.prinevo.mobile.interfaces;

/**
 * 功能：数据埋点
 */
public interface ITrackingObject {

	public void tracking();
}

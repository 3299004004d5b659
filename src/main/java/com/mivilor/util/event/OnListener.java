/*
 * Callback that EventDispatcher runs with each event whose type matches the key it was registered
 * under.
 */
package com.mivilor.util.event;

public interface OnListener {

	public void handMessage(Event e);
}

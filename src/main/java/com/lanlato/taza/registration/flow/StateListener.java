/*
 * Receives the result of one SMS state check, with the checked udid.
 */
package com.lanlato.taza.registration.flow;

public interface StateListener {
	public void onStateResult(String udid, SmsState state);
}

/*
 * Callback that receives one server response as a raw string.
 */
package com.lanlato.taza.registration.flow;

public interface ResponseListener {
	public void onResponse(String response);
}

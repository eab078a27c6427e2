/*
 * An action with no arguments, run when payment push content is clicked.
 */
package com.lanlato.taza.push.widget;

public interface RequiredAction {

	public void execute();
}

/*
 * Runs the payment content's required action when the view this listener is attached to is
 * clicked.
 */
package com.lanlato.taza.push.widget;

import android.view.View;

class PaymentClickListener implements View.OnClickListener {
	final PushPaymentRequiredContent content;

	PaymentClickListener(final PushPaymentRequiredContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		content.requiredAction.execute();
	}
}

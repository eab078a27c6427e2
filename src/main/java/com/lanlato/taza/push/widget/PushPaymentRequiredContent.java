package com.lanlato.taza.push.widget;

import android.content.Context;
import android.content.Intent;

import com.lanlato.taza.R;

/**
 * Push content telling that a payment is required, with a button that runs the required action.
 */
public class PushPaymentRequiredContent extends PushContentView {

	/**
	 * Null until setRequiredAction is called.
	 */
	RequiredAction requiredAction;

	public PushPaymentRequiredContent(final Context context) {
		super(context);
		findViewById(R.id.push_pay).setOnClickListener(new PaymentClickListener(this));
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_payment_required;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		// Only the message and avatar come from the intent. The required action comes through
		// setRequiredAction instead.
		showMessageAndAvatar(intent);
	}

	public void setRequiredAction(RequiredAction requiredAction) {
		this.requiredAction = requiredAction;
	}
}

package com.lanlato.taza.push.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlato.taza.R;

/**
 * Push content telling that a payment is required, with a button that runs the required action.
 */
public class PushPaymentRequiredContent extends PushContentView {

	RequiredAction requiredAction;

	private final ImageView avatar;
	private final TextView message;

	public PushPaymentRequiredContent(final Context context) {
		super(context);
		avatar = (ImageView) findViewById(R.id.push_avatar);
		message = (TextView) findViewById(R.id.push_message);
		findViewById(R.id.push_pay).setOnClickListener(new PaymentClickListener(this));
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_payment_required;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		message.setText(intent.getStringExtra(EXTRA_MESSAGE));
		loadAvatar(avatar, intent.getStringExtra(EXTRA_USER_ID));
	}

	public void setRequiredAction(RequiredAction requiredAction) {
		this.requiredAction = requiredAction;
	}
}

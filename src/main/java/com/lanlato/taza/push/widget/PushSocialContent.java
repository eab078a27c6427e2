package com.lanlato.taza.push.widget;

import android.content.Context;
import android.content.Intent;

import com.lanlato.taza.R;

/**
 * Push content from another user with two buttons, whose actions get the push's target and data.
 */
public class PushSocialContent extends PushContentView {

	/** The intent extras naming what the actions act on. */
	public static final String EXTRA_ACTION_TARGET = "push_action_target";
	/**
	 * Read in setNotificationContentFromIntent and passed to whichever listener method runs.
	 */
	public static final String EXTRA_ACTION_DATA = "push_action_data";

	/**
	 * Told which of the two buttons was tapped.
	 */
	public interface SocialListener {
		void onPrimaryAction(String target, String data);

		void onSecondaryAction(String target, String data);
	}

	/**
	 * Null until setSocialListener is called.
	 */
	SocialListener socialListener;
	String actionTarget;
	String actionData;

	public PushSocialContent(final Context context) {
		super(context);
		// push_accept leads to the primary action and push_ignore to the secondary one.
		findViewById(R.id.push_accept).setOnClickListener(new SocialActionClickListener(this));
		findViewById(R.id.push_ignore).setOnClickListener(new SocialSecondaryClickListener(this));
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_social;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		showMessageAndAvatar(intent);
		// A missing extra leaves the field null. Each new intent replaces both values.
		actionTarget = intent.getStringExtra(EXTRA_ACTION_TARGET);
		actionData = intent.getStringExtra(EXTRA_ACTION_DATA);
	}

	public void setSocialListener(SocialListener socialListener) {
		this.socialListener = socialListener;
	}
}

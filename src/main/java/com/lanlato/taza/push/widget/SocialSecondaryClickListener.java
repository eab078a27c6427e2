/*
 * On click, passes the social content's action target and data to its listener's secondary action
 * callback, with the same arguments as the primary one.
 */
package com.lanlato.taza.push.widget;

import android.view.View;

class SocialSecondaryClickListener implements View.OnClickListener {

	final PushSocialContent content;
	
	SocialSecondaryClickListener(PushSocialContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		content.socialListener.onSecondaryAction(content.actionTarget, content.actionData);
	}
}

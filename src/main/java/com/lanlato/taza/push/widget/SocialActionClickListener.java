/*
 * On click, passes the social content's action target and data to its listener's primary action
 * callback.
 */
package com.lanlato.taza.push.widget;

import android.view.View;

class SocialActionClickListener implements View.OnClickListener {

	final PushSocialContent content;
	
	SocialActionClickListener(PushSocialContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		content.socialListener.onPrimaryAction(content.actionTarget, content.actionData);
	}

}

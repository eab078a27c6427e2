/*
 * Adapts the avatar callback to contacts. onAvatarLoaded casts each key to Contact, which throws
 * ClassCastException for any other key type, and passes it to a hook that is empty here.
 */
package com.lanlato.taza.push.widget;

import android.graphics.Bitmap;

import com.lanlato.taza.util.AvatarCallback;
import com.voipswitch.contacts.Contact;

class AvatarCallbackImpl implements AvatarCallback {

	final PushContentView owner;
	
	AvatarCallbackImpl(PushContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onAvatarLoaded(Object key, Bitmap value) {
		onContactAvatarLoaded((Contact) key, value);
	}
	
	public void onContactAvatarLoaded(Contact key, Bitmap value){}
}

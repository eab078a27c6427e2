package com.lanlato.taza.push.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.features.profile.MyProfileActivity;
import com.lanlato.taza.util.AvatarCallback;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactManager;

/**
 * Base for push notification content views; each subclass supplies its layout and fills it from
 * the notification intent.
 */
public abstract class PushContentView extends RelativeLayout{

	/** The intent extras of every push: its text and the id of the user it comes from. */
	public static final String EXTRA_MESSAGE = "push_message";
	public static final String EXTRA_USER_ID = "push_user_id";

	AvatarCallback avatarCallback = new AvatarCallbackImpl(this);
	
	public PushContentView(final Context context) {
		super(context);
		inflateLayout(context);
	}

	public PushContentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public PushContentView(final Context context, final AttributeSet attrs, final int defStyle) {
		
		super(context, attrs, defStyle);
		inflateLayout(context);
	}
	
	private void inflateLayout(final Context context) {
		// Runs from every constructor, so the layout is inflated into this view before any
		// subclass field is touched; getNotificationLayout must not depend on subclass state.
		LayoutInflater.from(context).inflate(getNotificationLayout(), this);
	}

	protected abstract int getNotificationLayout();

	public abstract void setNotificationContentFromIntent(Intent intent);

	/**
	 * Shows the intent's message and the avatar of the user it comes from, in the views every
	 * layout has (push_message, push_avatar).
	 */
	protected void showMessageAndAvatar(Intent intent) {
		((TextView) findViewById(R.id.push_message)).setText(intent.getStringExtra(EXTRA_MESSAGE));
		loadAvatar((ImageView) findViewById(R.id.push_avatar), intent.getStringExtra(EXTRA_USER_ID));
	}
	
	 /**
     * Sets the avatar image from stored data, falling back to the contact's avatar.
     */
    protected void loadAvatar(ImageView imageView, String userId)
    {
    	// Avatar files and the avatar store are keyed by the resolved contact id, not by the raw
    	// userId.
    	String contact = VippieApplication.getInstance().getUserDirectory().resolveContactId(userId);
    	// Clears any circle background left from an earlier default avatar before a new image is
    	// set.
    	imageView.setBackgroundColor(imageView.getResources().getColor(R.color.transparent));
    	String lastAvatarId = VippieApplication.getInstance().getAvatarStore().getLastAvatarId(contact);
    	// no stored avatar, show the contact's one
    	if ("null".equals(lastAvatarId)) // must be string null
    	{
    		showContactAvatar(imageView, userId);
    	}
    	else
    	{
        	// Thumbnail is looked up on the device's external storage; a missing or undecodable
        	// file yields null and falls back below.
        	String avatarPath = "/sdcard/Rids/avatars/" + contact + "_thumbnail.jpg";
    		Bitmap bm = BitmapFactory.decodeFile(avatarPath);
        	if (bm != null )
        	{
        		imageView.setImageBitmap(MyProfileActivity.getRoundedBitmap(bm, true));
        	}		
        	else{
        		showContactAvatar(imageView, userId);
        	}
    	}

    	
    }
    
	
	
	/**
	 * Shows the contact's avatar, or the default one when none is available.
	 */
	private void showContactAvatar(ImageView imageView, String userId){
		// A null userId gives a null contact, which is passed on to getAvatar as is.
		Contact contact = resolveContact(userId);
		// May return null while the avatar is still loading; avatarCallback is handed over for
		// that case.
		Bitmap bitmap = VippieApplication.getContactManager().getAvatar(contact, avatarCallback);
		
		if (bitmap != null) {
			imageView.setImageBitmap(MyProfileActivity.getRoundedBitmap(bitmap, true));
		} else {
			int defaultAvatar = getDefaultAvatar();
			// Only the default-avatar branch sets the circle background, so the icon sits on it.
			imageView.setBackgroundDrawable(imageView.getResources().getDrawable(R.drawable.avatar_bg_circle));
	        imageView.setImageResource(defaultAvatar);
		}
		
	}
	
	
	/**
	 * Resolves contact for given userId, or null when userId is null.
	 */
	private Contact resolveContact(String userId) {
		Contact contact = null;
		ContactManager contactMgr = VippieApplication.getContactManager();

		if (userId != null) {
			contact = contactMgr.findContact(userId, true);
		}

		return contact;
	}
	
	/**
	 * override this method to provide different default avatar
	 */
	public int getDefaultAvatar()
	{
		return R.drawable.ic_contact_round;
	}
}

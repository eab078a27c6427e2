/*
 * Tests the push notification views by filling them from intents under Robolectric. A stub
 * contacts provider answers the two queries the avatar lookup is expected to make: a phone lookup
 * by number and a photo by contact id. The first test fills a payment view and a social view,
 * clicks their buttons, and checks the order the callbacks arrive in. The second registers the
 * stub and compares the default avatar with a contact photo.
 */
package com.lanlato.taza.push.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push views filled from an intent, their avatar choice, and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class PushContentTest {

    /** Contacts provider with one contact, 4711, for number 555, whose photo is a 60x40 image. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers by URI path alone and ignores selection and sort order. MatrixCursor.addRow
         * needs one value per column, so the caller's projection must have exactly one column for
         * a row to be added.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A lookup for any number other than 555 gets an empty cursor, which means no contact.
            if (uri.getPath().equals("/phone_lookup/555")) {
                cursor.addRow(new Object[] {4711L});
            } else if (uri.getPath().equals("/contacts/4711/photo")) {
                // The photo is served as PNG bytes in a single cell.
                cursor.addRow(new Object[] {image(60, 40)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit makes a new test instance for each method, so each test gets its own freshly set-up
     * activity as the views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pushViewsShowTheIntentAndTheirButtonsReachActionAndListener() {
        PushPaymentRequiredContent payment = new PushPaymentRequiredContent(activity);
        payment.setNotificationContentFromIntent(new Intent()
                .putExtra(PushContentView.EXTRA_MESSAGE, "Top up to call")
                .putExtra(PushContentView.EXTRA_USER_ID, "999"));
        final List<String> taps = new ArrayList<String>();
        // The pay button must call the required action; the lambda adds its tag to the shared
        // list.
        payment.setRequiredAction(() -> taps.add("pay"));
        payment.findViewById(R.id.push_pay).performClick();

        PushSocialContent social = new PushSocialContent(activity);
        // The social view carries a target and data that each of its buttons passes back to the
        // listener.
        social.setNotificationContentFromIntent(new Intent()
                .putExtra(PushContentView.EXTRA_MESSAGE, "Ann added you")
                .putExtra(PushContentView.EXTRA_USER_ID, "999")
                .putExtra(PushSocialContent.EXTRA_ACTION_TARGET, "friend")
                .putExtra(PushSocialContent.EXTRA_ACTION_DATA, "ann@taza"));
        social.setSocialListener(new PushSocialContent.SocialListener() {
            @Override
            public void onPrimaryAction(String target, String data) {
                taps.add("primary " + target + " " + data);
            }

            @Override
            public void onSecondaryAction(String target, String data) {
                taps.add("secondary " + target + " " + data);
            }
        });
        // Accept is expected to call onPrimaryAction and ignore to call onSecondaryAction, each
        // with the intent's target and data.
        social.findViewById(R.id.push_accept).performClick();
        social.findViewById(R.id.push_ignore).performClick();

        assertEquals("Top up to call", text(payment));
        assertEquals("Ann added you", text(social));
        // No contacts stub is registered in this test, so the payment view's avatar is the default
        // contact drawable.
        assertEquals(R.drawable.ic_contact_round, shadowOf(avatar(payment).getDrawable()).getCreatedFromResId());
        // ArrayList.toString keeps insertion order, so the string shows that pay, then accept,
        // then ignore ran in click order.
        assertEquals("[pay, primary friend ann@taza, secondary friend ann@taza]", taps.toString());
    }

    @Test
    public void avatarIsContactPhotoElseDefaultOnItsCircle() {
        // Registering the stub under the contacts authority makes the views' lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PushSocialContent view = new PushSocialContent(activity);

        // 999 has no row in the stub, so the default drawable is shown on the circle background.
        view.setNotificationContentFromIntent(new Intent().putExtra(PushContentView.EXTRA_USER_ID, "999"));
        assertEquals(R.drawable.ic_contact_round, shadowOf(avatar(view).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.avatar_bg_circle, shadowOf(avatar(view).getBackground()).getCreatedFromResId());

        // contact photo, cut square for the circle; the default's circle is cleared
        view.setNotificationContentFromIntent(new Intent().putExtra(PushContentView.EXTRA_USER_ID, "555"));
        // The stub photo is 60 by 40, so the square taken from it is min(60, 40) = 40 on both
        // sides.
        assertEquals(40, bitmap(view).getWidth());
        assertEquals(40, bitmap(view).getHeight());
        // Only the circle resource is ruled out here; any other background passes.
        assertNotEquals(R.drawable.avatar_bg_circle, shadowOf(avatar(view).getBackground()).getCreatedFromResId());
    }

    /**
     * Builds a blank ARGB_8888 bitmap and encodes it. PNG is lossless, so the quality of 100 has
     * no effect.
     */
    private static byte[] image(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static ImageView avatar(PushContentView view) {
        return (ImageView) view.findViewById(R.id.push_avatar);
    }

    private static Bitmap bitmap(PushContentView view) {
        // Only meaningful once a contact photo is shown; the cast fails for a drawable that is not
        // a BitmapDrawable.
        return ((BitmapDrawable) avatar(view).getDrawable()).getBitmap();
    }

    private static String text(PushContentView view) {
        return ((TextView) view.findViewById(R.id.push_message)).getText().toString();
    }
}

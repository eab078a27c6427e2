package com.lanlato.taza.features.tellfriend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands messages to the apps that send them.
 */
public class ShareHelper {

    /**
     * Opens the e-mail app with a "mailto:" address, subject and body.
     */
    public static void sendEmail(Context context, String mailtoUri) {
        // SENDTO with a mailto URI lets only e-mail apps answer. With none installed,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUri)));
    }
}

package com.lanlato.taza.util;

import android.graphics.Bitmap;

/**
 * Told when an avatar that was still loading is ready.
 */
public interface AvatarCallback {
    void onAvatarLoaded(Object key, Bitmap value);
}

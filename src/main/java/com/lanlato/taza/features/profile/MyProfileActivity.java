package com.lanlato.taza.features.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The profile screen's avatar drawing; the screen itself is not part of this source.
 */
public class MyProfileActivity {

    /**
     * A round copy of the bitmap. With square, the picture is first cut to its centred square, so
     * the copy is a circle; without it, the copy is the oval that fits the whole picture.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, boolean square) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (square) {
            int side = Math.min(width, height);
            // The offsets centre the square. For 300x200 the side is 200 and the cut starts at
            // (50, 0).
            bitmap = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
            width = side;
            height = side;
        }
        // ARGB_8888 has an alpha channel, so the corners outside the oval stay transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The oval fills the whole copy, and the shader paints the picture only inside it.
        new Canvas(rounded).drawOval(new RectF(0, 0, width, height), paint);
        return rounded;
    }
}

/*
 * A Picasso Transformation that cuts a loaded bitmap to the shape of a drawable. The source is
 * first copied into a new bitmap, and the mask is then composited over it with DST_IN, so each
 * pixel keeps its source colour scaled by the mask's alpha.
 */
package com.ixtenix.gamewall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Transformation;

/** Keeps the image only where the mask drawable is opaque. */
public class MaskTransformation implements Transformation {

    private final Context context;
    private final int maskRes;

    public MaskTransformation(Context context, int maskRes) {
        this.context = context;
        this.maskRes = maskRes;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // ARGB_8888 gives the result an alpha channel even when the source has none.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Drawable mask = ContextCompat.getDrawable(context, maskRes);
        // The mask is stretched to the source's size, so a 100x50 image gets a 100x50 mask
        // whatever the drawable's own size.
        mask.setBounds(0, 0, source.getWidth(), source.getHeight());
        // The mask is drawn into a layer that is composited with DST_IN.
        canvas.saveLayer(null, maskPaint);
        mask.draw(canvas);
        canvas.restore();
        // Picasso requires a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key names the mask, so Picasso's cache keeps copies of one image with different
        // masks apart.
        return "mask" + maskRes;
    }
}

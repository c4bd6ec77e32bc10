/*
 * Redraws the source bitmap through a shader onto a same-sized transparent bitmap. Only the area
 * inside the margin is painted.
 */
package com.dorlebex.sdk.api.picasso_related;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds a bitmap's corners with the given radius, inside the given margin. With topLeftOnly only
 * the top-left corner is rounded (a badge in a card's corner).
 */
public class RoundedTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;
    private final boolean mTopLeftOnly;

    public RoundedTransformation(int radius, int margin, boolean topLeftOnly) {
        mRadius = radius;
        mMargin = margin;
        mTopLeftOnly = topLeftOnly;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // For a 100x100 source with margin 4 and radius 10, the rounded rectangle spans (4,4) to
        // (96,96). Pixels outside it stay transparent.
        float right = source.getWidth() - mMargin;
        float bottom = source.getHeight() - mMargin;
        canvas.drawRoundRect(new RectF(mMargin, mMargin, right, bottom), mRadius, mRadius, paint);
        if (mTopLeftOnly) {
            // Square off the other three corners again.
            canvas.drawRect(mMargin + mRadius, mMargin, right, bottom, paint);
            canvas.drawRect(mMargin, mMargin + mRadius, right, bottom, paint);
        }
        // Picasso expects the source to be recycled when a transformation returns a new bitmap.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The key includes radius, margin and the corner flag, so Picasso's cache keeps different
        // roundings of one image apart.
        return "rounded(" + mRadius + "," + mMargin + "," + mTopLeftOnly + ")";
    }
}

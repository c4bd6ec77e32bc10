/*
 * Draws a 270-degree arc whose start angle comes from an endless one-second linear animator
 * running 0 to 360; each frame stores the angle and invalidates so onDraw repaints at the new
 * angle. The animator is built on the first start and reused, stop cancels it, and detaching from
 * the window stops it as well.
 */
package com.dorlebex.sdk.api.ui_views.loading_progress_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spinner: a three-quarter circle that turns while loading.
 */
public class LoadingProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle = 0f;

    public LoadingProgressView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#2E9BD6"));
        // 8 raw pixels, not dp, until setCircleWidth changes it.
        mPaint.setStrokeWidth(8f);
    }

    public void setCircleWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    public void startLoadingAnimation() {
        // Built only once; later starts reuse the same animator and listener.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Without this check a second call would restart the turn from 0 degrees.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopLoadingAnimation() {
        if (mAnimator != null) {
            // Cancel leaves mAngle at its last value, so a redraw shows the arc where it stopped.
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator from invalidating a view that is no longer shown.
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting by half keeps it inside the view: an 8
        // px stroke in a 100 px view gives bounds 4 to 96.
        float half = mPaint.getStrokeWidth() / 2;
        mBounds.set(half, half, getWidth() - half, getHeight() - half);
        // Angles start at three o'clock and run clockwise; the missing quarter turns along with
        // mAngle.
        canvas.drawArc(mBounds, mAngle, 270f, false, mPaint);
    }
}

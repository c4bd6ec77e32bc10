/*
 * Builds a full-size overlay with a background image or translucent colour and a centred greeting,
 * then on animateView holds still, slides up by its own height while fading out, and calls the
 * listener when the animation ends. The caller should call animateView after layout, because the
 * upward distance is read from getHeight at that moment.
 */
package com.dorlebex.sdk.api.ui_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * First-run overlay: a cloud (the configured image, else a plain colour) with a greeting, that
 * stays a moment and then floats up and fades away.
 */
public class OnBoardingView extends FrameLayout {

    public OnBoardingView(Context context, File backgroundFile) {
        super(context);
        // Being clickable, the overlay takes taps so they do not reach views beneath it.
        setClickable(true);
        ImageView cloud = new ImageView(context);
        cloud.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only an existing regular file is decoded; a null, missing path or directory gets the
        // colour instead.
        if (backgroundFile != null && backgroundFile.isFile()) {
            cloud.setImageBitmap(BitmapFactory.decodeFile(backgroundFile.getAbsolutePath()));
        } else {
            // Alpha E6 makes the white about 90 percent opaque.
            cloud.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
        }
        addView(cloud, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText("Pick something fun!");
        text.setTextColor(Color.parseColor("#2E9BD6"));
        // A single-argument setTextSize is in sp.
        text.setTextSize(28);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void animateView(final OnBoardingCloudInterface listener) {
        // Stays still 1.8 s, then moves and fades over 1.2 s, ending 3 s after the call; if not
        // yet laid out, getHeight is 0 and the overlay only fades. onAnimationEnd also runs after
        // a cancel, so the listener is told then too.
        animate().translationY(-getHeight()).alpha(0f).setStartDelay(1800).setDuration(1200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                }).start();
    }

    public interface OnBoardingCloudInterface {
        void onFinished();
    }
}

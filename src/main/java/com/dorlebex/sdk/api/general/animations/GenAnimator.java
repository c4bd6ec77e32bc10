package com.dorlebex.sdk.api.general.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Button press animations. The names are the values the server's widget configuration uses to
 * choose a button's animation.
 */
public class GenAnimator {

    public static final String PRESS_LEFT = "pressLeft";
    public static final String PRESS_RIGHT = "pressRight";
    public static final String PRESS_IN_OUT = "pressInOut";

    private static final long PRESS_DURATION = 150;

    /** Nudges the view to the left and back. */
    public static void playPressLeftAnimation(View view, Animator.AnimatorListener listener) {
        playNudge(view, -view.getWidth() * 0.15f, listener);
    }

    /** Nudges the view to the right and back. */
    public static void playPressRightAnimation(View view, Animator.AnimatorListener listener) {
        playNudge(view, view.getWidth() * 0.15f, listener);
    }

    private static void playNudge(View view, float distance, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance, 0f);
        animator.setDuration(PRESS_DURATION * 2);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Shrinks the view and brings it back to full size within the given time. */
    public static void clickItemAnimation(View view, long duration, final ViewAnimationListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.85f, 1f));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        set.start();
    }

    public interface ViewAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}

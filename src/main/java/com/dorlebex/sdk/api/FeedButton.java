/*
 * Builds the button's one child once, in the constructor, from the stored feed configuration. It
 * creates its FeedView up front, so a tap only has to open it. A tap disables the button and plays
 * the click animation; when the animation ends, the button is enabled again and the feed is shown.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

import org.json.JSONObject;

import java.io.File;

/**
 * Button that opens the feed. It shows the feed button image of the stored feed configuration
 * (the word "Feed" when there is none). Without a given size it is 15% of the screen's shorter
 * side, times the configuration's feed button scale.
 */
public class FeedButton extends FrameLayout {

    private static final float DEFAULT_SIZE_RATIO = 0.15f;

    private final FeedView mFeedView;

    public FeedButton(Context context) {
        // -1 asks for the size computed from the screen.
        this(context, -1);
    }

    public FeedButton(Context context, int size) {
        super(context);
        mFeedView = new FeedView.Builder(context).build();
        JSONObject properties = DatabaseManager.getInstance(context).getConfigTable().loadProperties(FeedView.TAG);
        // Zero or a negative size means none was given. For example, a 1080 × 1920 screen with
        // scale 1.5 gives (int)(1080 × 0.15 × 1.5) = 243 px; with no configuration the scale is 1
        // and the side is 162 px.
        if (size <= 0) {
            Point screen = Utils.getScreenSize(context);
            double scale = properties != null ? properties.optDouble(FeedFamilyViewDialog.FEED_BUTTON_SCALE, 1) : 1;
            size = (int) (Math.min(screen.x, screen.y) * DEFAULT_SIZE_RATIO * scale);
        }
        File file = properties != null
                ? AssetUtil.getAssetFile(context, properties.optString(FeedFamilyViewDialog.FEED_BUTTON)) : null;
        // The image is used only when its file exists on disk; otherwise the text square is shown
        // at the same size.
        if (file != null && file.exists()) {
            AssetView image = new AssetView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.loadAsset(file, null);
            addView(image, new LayoutParams(size, size));
        } else {
            TextView word = new TextView(context);
            word.setText("Feed");
            word.setGravity(Gravity.CENTER);
            word.setTextColor(Color.WHITE);
            word.setBackgroundColor(Color.parseColor("#2E9BD6"));
            addView(word, new LayoutParams(size, size));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while the animation plays, so one tap opens the feed only
                // once.
                setClickable(false);
                GenAnimator.clickItemAnimation(FeedButton.this, 150, new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        setClickable(true);
                        mFeedView.showView();
                    }
                });
            }
        });
    }

    public FeedView getFeedView() {
        return mFeedView;
    }
}

/*
 * Builds the bottom bar in its constructor. Its minimum height follows the screen's longer side,
 * and its background is the decoded image file when one exists and a fixed blue otherwise. Its one
 * button opens the about dialog at the screen's centre.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.general.utils.Utils;

import java.io.File;

/**
 * Bar along the bottom of a full-screen widget: the configured background image (a plain colour
 * when there is none) with the about button.
 */
public class DorlebexBottomBar extends LinearLayout {

    public DorlebexBottomBar(Context context, File backgroundFile) {
        super(context);
        Point screen = Utils.getScreenSize(context);
        // Uses the same ratio as the top bar's height, so both bars match; a 1920-pixel longer
        // side gives 118 pixels.
        setMinimumHeight((int) (Math.max(screen.x, screen.y) * 0.061458333333333f));
        setGravity(Gravity.CENTER_VERTICAL);
        // Clickable, so taps on the bar are not passed to the views under it.
        setClickable(true);
        // isFile also rejects a missing path or a directory, which then fall back to the colour.
        if (backgroundFile != null && backgroundFile.isFile()) {
            setBackground(new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeFile(backgroundFile.getAbsolutePath())));
        } else {
            setBackgroundColor(Color.parseColor("#2E9BD6"));
        }
        addView(DorlebexTopBar.createButton(context, "About", new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AboutDorlebexDialog(getContext(), DorlebexTopBar.centreOfScreen(getContext())).openDialog();
            }
        }));
    }
}

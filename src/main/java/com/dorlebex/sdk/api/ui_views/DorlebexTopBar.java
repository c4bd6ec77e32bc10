/*
 * Builds a row holding a title that takes the spare width, a lock button and an exit button, sized
 * from the screen and placed in a RelativeLayout. The lock button stays hidden until
 * showParentalLockIcon shows it. A tap on it opens the parental lock dialog when that dialog may
 * be shown, and its text is refreshed after each password entry. The exit button calls the
 * listener set through setDorlebexTopBarListener and does nothing while none is set.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.utils.Utils;

import org.json.JSONObject;

/**
 * Bar along the top of a full-screen widget: title, exit button and the parental lock button.
 * Only the bar itself takes touches.
 */
public class DorlebexTopBar extends RelativeLayout {

    private final TextView mTitle;
    private final TextView mLockButton;
    private DorlebexTopBarListener mListener;

    public DorlebexTopBar(Context context, boolean showAboutButton, String widgetType, JSONObject properties) {
        super(context);
        Point screen = Utils.getScreenSize(context);
        // The height is 0.0614583 of the screen's longer side, whatever the orientation; a 1920 by
        // 1080 screen gives 118 pixels.
        int barHeight = (int) (Math.max(screen.x, screen.y) * 0.061458333333333f);
        int pad = Utils.dpTOpx(context, 8);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, 0, pad, 0);
        bar.setBackgroundColor(Color.parseColor("#2E9BD6"));
        // Without this, taps on the bar's empty space would fall through to the views under it.
        bar.setClickable(true);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(20);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the title all the width the buttons leave, which pushes the
        // buttons to the right end.
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mLockButton = createButton(context, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParentalLockDialog.getIsCanShowDialog(getContext())) {
                    ParentalLockDialog dialog = new ParentalLockDialog(getContext(), false, centreOfScreen(getContext()));
                    dialog.setParentLockDialogListener(new ParentalLockDialog.ParentLockDialogListener() {
                        @Override
                        public void onPasswordEntered(boolean isPasswordCorrect) {
                            // Runs whether or not the password was right, re-reading the lock
                            // state so the text shows Lock or Unlock as it now stands.
                            updateLockButton();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Hidden by default, but updateLockButton still sets its text, so the text is right once
        // the button is shown.
        mLockButton.setVisibility(GONE);
        updateLockButton();
        bar.addView(mLockButton);

        bar.addView(createButton(context, "X", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onExitClicked(v);
                }
            }
        }));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    /**
     * Package-level helper, shared with the bottom bar, that makes white 16sp text with 10dp
     * padding on every side and runs the listener on tap.
     */
    static TextView createButton(Context context, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        int pad = Utils.dpTOpx(context, 10);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setOnClickListener(listener);
        return button;
    }

    /** The screen's centre, where the bars' dialogs open. */
    public static int[] centreOfScreen(Context context) {
        Point screen = Utils.getScreenSize(context);
        // Uses integer halves; for example, 1080 by 1920 gives {540, 960}.
        return new int[]{screen.x / 2, screen.y / 2};
    }

    /** The lock button names what a tap on it does. */
    private void updateLockButton() {
        mLockButton.setText(ParentalLockDialog.isLockActive(getContext()) ? "Unlock" : "Lock");
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showParentalLockIcon(boolean show) {
        mLockButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDorlebexTopBarListener(DorlebexTopBarListener listener) {
        mListener = listener;
    }

    public interface DorlebexTopBarListener {
        void onExitClicked(View view);
    }
}

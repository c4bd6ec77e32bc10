package com.dorlebex.sdk.api.general;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.utils.Utils;

/**
 * Dialog shown over the calling Activity: opens only when getIsCanOpen() allows it, otherwise
 * remembers the request (waiting flag); reports window visibility changes (shown, dismissed, the app
 * leaving the screen and coming back) and orientation changes to subclasses and can put back the
 * orientation the Activity had when the dialog was made. A pop-up dialog is centred on a given
 * screen point.
 */
public class BaseDialog extends Dialog {

    protected Activity mCallingActivity;

    protected boolean mIsWaitingToOpen = false;

    private int mUserOrientation;

    private int mLastOrientation;

    private int[] mPopLocation;

    private boolean mIsWindowVisible;

    /** An empty view in the window that sees the window's visibility change. */
    private final View mWindowVisibilityWatcher;

    private final ComponentCallbacks mConfigurationCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig.orientation != mLastOrientation) {
                mLastOrientation = newConfig.orientation;
                onDialogOrientationChange(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mCallingActivity = getActivity(context);
        if (mCallingActivity != null) {
            mUserOrientation = mCallingActivity.getRequestedOrientation();
        }
        mWindowVisibilityWatcher = new View(getContext()) {
            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                setWindowVisible(visibility == View.VISIBLE);
            }
        };
    }

    /** The Activity behind a context, through any wrappers; null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public boolean getIsCanOpen() {
        return true;
    }

    public void openDialog() {
        if (mCallingActivity == null || mCallingActivity.isFinishing() || isShowing()) {
            return;
        }
        if (getIsCanOpen()) {
            mIsWaitingToOpen = false;
            show();
        } else {
            mIsWaitingToOpen = true;
        }
    }

    public void closeDialog() {
        mIsWaitingToOpen = false;
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLastOrientation = getContext().getResources().getConfiguration().orientation;
        getContext().getApplicationContext().registerComponentCallbacks(mConfigurationCallbacks);
        if (mPopLocation != null) {
            // The window's centre goes on the pop location.
            Window window = getWindow();
            View content = window.getDecorView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = Math.max(0, mPopLocation[0] - content.getMeasuredWidth() / 2);
            params.y = Math.max(0, mPopLocation[1] - content.getMeasuredHeight() / 2);
            window.setAttributes(params);
        }
        if (mWindowVisibilityWatcher.getParent() == null) {
            getWindow().addContentView(mWindowVisibilityWatcher, new ViewGroup.LayoutParams(0, 0));
        }
        setWindowVisible(true);
    }

    @Override
    protected void onStop() {
        getContext().getApplicationContext().unregisterComponentCallbacks(mConfigurationCallbacks);
        setWindowVisible(false);
        super.onStop();
    }

    /** Hands a change of the window's visibility on to onDialogWindowVisibilityChange, once per change. */
    private void setWindowVisible(boolean isVisible) {
        if (isVisible != mIsWindowVisible) {
            mIsWindowVisible = isVisible;
            onDialogWindowVisibilityChange(isVisible);
        }
    }

    protected void onDialogWindowVisibilityChange(boolean isVisible) {
    }

    protected void onDialogOrientationChange(boolean isPortrait) {
    }

    /** Lets the screen follow the device while the dialog is open (auto-rotating players). */
    protected void allowScreenRotation() {
        if (mCallingActivity != null) {
            mCallingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Makes this a small dialog centred on the given screen point: a titled white column, returned
     * for the rest of its content.
     */
    protected LinearLayout setPopupContentView(int[] popLocation, String title) {
        mPopLocation = popLocation;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Utils.dpTOpx(getContext(), 16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        root.addView(titleView);
        setContentView(root);
        return root;
    }

    protected Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    protected void restoreUserOriginalOrientation() {
        if (mCallingActivity != null && mCallingActivity.getRequestedOrientation() != mUserOrientation) {
            mCallingActivity.setRequestedOrientation(mUserOrientation);
        }
    }
}

package com.dorlebex.sdk.api.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.utils.Utils;

/**
 * Short note on where the feed's content comes from, centred on the given point.
 */
public class AboutDorlebexDialog extends BaseDialog {

    public static final String ABOUT_TEXT = "The games, videos and apps in this window are chosen by Dorlebex."
            + " Items marked as promoted are sponsored. Taps and views are counted without personal data."
            + " A parent can lock store and sponsored links with the lock button.";

    private final int[] mPopLocation;

    public AboutDorlebexDialog(Context context, int[] popLocation) {
        super(context, 0);
        mPopLocation = popLocation;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Utils.dpTOpx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("About Dorlebex");
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        root.addView(title);

        TextView text = new TextView(context);
        text.setText(ABOUT_TEXT);
        text.setTextColor(Color.DKGRAY);
        root.addView(text);

        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        placeWindowCenterAt(mPopLocation);
    }
}

/*
 * Fills the popup layout from setPopupContentView with a text view and a Close button; the dialog
 * keeps no state of its own.
 */
package com.dorlebex.sdk.api.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.BaseDialog;

/**
 * Short note on where the feed's content comes from, centred on the given point.
 */
public class AboutDorlebexDialog extends BaseDialog {

    private static final String ABOUT_TEXT = "The games, videos and apps in this window are chosen by Dorlebex."
            + " Items marked as promoted are sponsored. Taps and views are counted without personal data."
            + " A parent can lock store and sponsored links with the lock button.";

    public AboutDorlebexDialog(Context context, int[] popLocation) {
        super(context, 0);
        // popLocation goes straight to BaseDialog, which places the popup and returns the layout
        // the rows are added to.
        LinearLayout root = setPopupContentView(popLocation, "About Dorlebex");
        TextView text = new TextView(context);
        text.setText(ABOUT_TEXT);
        text.setTextColor(Color.DKGRAY);
        root.addView(text);
        // Close calls closeDialog, whereas the parental lock dialog's Cancel calls dismiss.
        root.addView(createButton("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        }));
    }
}

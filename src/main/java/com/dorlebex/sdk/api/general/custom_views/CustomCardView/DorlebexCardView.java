package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.content.Context;
import android.support.v7.widget.CardView;

/**
 * The SDK's card: a CardView whose content is kept inside the rounded corners.
 */
public class DorlebexCardView extends CardView {

    public DorlebexCardView(Context context) {
        super(context);
        setPreventCornerOverlap(true);
    }
}

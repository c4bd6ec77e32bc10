/*
 * Creates its inner panel lazily: the first setPanelConfiguration builds it when the stored
 * configuration names the standard panel. Every other method forwards to that panel, or does
 * nothing while it is missing. The listener is kept so it can be given to a panel built after it
 * was set.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.ui_views.panel_view.AbstractPanelView;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;

import org.json.JSONObject;

/**
 * Screen-size holder of the content panel. The panel class is the one the stored panel
 * configuration names under TAG; it is built on the first setPanelConfiguration.
 */
public class PanelView extends RelativeLayout {

    public static final String TAG = PanelView.class.getSimpleName();

    private AbstractPanelView mPanelView;
    private IOnPanelViewEventListener mOnPanelViewEventListener;

    public PanelView(Context context) {
        super(context);
    }

    public void setPanelConfiguration(PANEL_TYPE panelType, HANDLE_POSITION handlePosition) {
        // Built only once; later calls only reconfigure the same panel.
        if (mPanelView == null) {
            JSONObject panelData = DatabaseManager.getInstance(getContext()).getConfigTable().loadProperties(TAG);
            // Without a stored configuration naming the standard panel, nothing is built and the
            // next call tries again.
            if (panelData == null || !StandardPanelView.TAG.equals(panelData.optString(TAG))) {
                SDKLogger.printErrorLog(TAG, "No panel configuration stored, the panel is not shown");
                return;
            }
            mPanelView = new StandardPanelView(getContext(), panelData);
            // Hands over a listener that was set before the panel existed.
            mPanelView.setOnPanelViewEventListener(mOnPanelViewEventListener);
            addView(mPanelView);
        }
        mPanelView.setPanelConfiguration(panelType, handlePosition);
    }

    public void setOnPanelViewEventListener(IOnPanelViewEventListener listener) {
        mOnPanelViewEventListener = listener;
        // Also updates a panel that is already built, so this call and setPanelConfiguration can
        // come in either order.
        if (mPanelView != null) {
            mPanelView.setOnPanelViewEventListener(listener);
        }
    }

    public void expandPanelView() {
        if (mPanelView != null) {
            mPanelView.expandPanelView();
        }
    }

    public void collapsePanelView() {
        if (mPanelView != null) {
            mPanelView.collapsePanelView();
        }
    }

    public boolean getIsPanelViewExpanded() {
        // False while no panel exists.
        return mPanelView != null && mPanelView.getIsPanelViewExpanded();
    }

    public void setPanelColor(int panelColor) {
        if (mPanelView != null) {
            mPanelView.setPanelColor(panelColor);
        }
    }
}

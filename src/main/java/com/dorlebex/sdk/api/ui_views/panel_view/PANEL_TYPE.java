package com.dorlebex.sdk.api.ui_views.panel_view;

/**
 * The screen edge a panel is pinned to.
 */
public enum PANEL_TYPE {
    TOP, LEFT, RIGHT, BOTTOM
}

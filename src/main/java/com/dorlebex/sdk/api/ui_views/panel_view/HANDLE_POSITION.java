package com.dorlebex.sdk.api.ui_views.panel_view;

/**
 * Where the handle sits along the panel's edge: START is left or top, END is right or bottom.
 */
public enum HANDLE_POSITION {
    START, CENTER, END
}

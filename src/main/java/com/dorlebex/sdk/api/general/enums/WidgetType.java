/*
 * Three widget kinds, each paired with the lower-case name that getStringValue returns.
 */
package com.dorlebex.sdk.api.general.enums;

public enum WidgetType {
    WIDGET_TYPE_FEED("feed"),
    WIDGET_TYPE_PANEL("panel"),
    WIDGET_TYPE_BANNER("banner");

    private final String mStringValue;

    WidgetType(String stringValue) {
        mStringValue = stringValue;
    }

    public String getStringValue() {
        return mStringValue;
    }
}

/*
 * Three no-argument callbacks a panel view's listener implements: collapsed, expanded and ready.
 */
package com.dorlebex.sdk.api.interfaces;

public interface IOnPanelViewEventListener {
    void onPanelViewCollapsed();

    void onPanelViewExpanded();

    void onPanelReady();
}

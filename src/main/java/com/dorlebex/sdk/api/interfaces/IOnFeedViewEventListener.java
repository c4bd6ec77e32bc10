package com.dorlebex.sdk.api.interfaces;

/**
 * What a feed view tells its host.
 */
public interface IOnFeedViewEventListener {
    /** The feed's view is built. */
    void onViewReady();

    /** The feed's content is loaded and it can show. */
    void onReadyToShow();

    /** The feed was closed. */
    void onDismissView();
}

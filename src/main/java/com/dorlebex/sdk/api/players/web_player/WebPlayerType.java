package com.dorlebex.sdk.api.players.web_player;

/**
 * How the web player shows a page: a web game's bar has no title; an external link hands links
 * the web view cannot open to other apps.
 */
public enum WebPlayerType {
    ONLINE_GAME,
    WEB_BROWSER,
    EXTERNAL_LINK
}

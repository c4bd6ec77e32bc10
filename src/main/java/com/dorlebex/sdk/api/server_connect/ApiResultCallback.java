package com.dorlebex.sdk.api.server_connect;

/**
 * Answers of a server call, on the main thread.
 */
public interface ApiResultCallback<T> {
    void onServerResult(ResultData<?> resultData);

    /** The request failed or its answer could not be read. */
    void onFailed();
}

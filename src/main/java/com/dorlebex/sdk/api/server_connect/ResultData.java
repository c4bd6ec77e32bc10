package com.dorlebex.sdk.api.server_connect;

/**
 * What the server answered, parsed.
 */
public class ResultData<T> {
    private final T mData;

    public ResultData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}

package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FREInvalidObjectException, for running the extensions without AIR.
 */
public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}

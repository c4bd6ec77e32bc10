package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FRETypeMismatchException, for running the extensions without AIR.
 */
public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}

package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FRENoSuchNameException, for running the extensions without AIR.
 */
public class FRENoSuchNameException extends Exception {
    public FRENoSuchNameException(String message) {
        super(message);
    }
}

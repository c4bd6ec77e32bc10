package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FREWrongThreadException, for running the extensions without AIR.
 */
public class FREWrongThreadException extends Exception {
    public FREWrongThreadException(String message) {
        super(message);
    }
}

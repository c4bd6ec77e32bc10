package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FREASErrorException, for running the extensions without AIR.
 */
public class FREASErrorException extends Exception {
    public FREASErrorException(String message) {
        super(message);
    }
}

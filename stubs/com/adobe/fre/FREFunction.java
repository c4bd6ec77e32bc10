package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FREFunction: what ExtensionContext.call runs by name.
 */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}

package com.adobe.fre;

/**
 * Stand-in of the AIR runtime's FREExtension: the class the extension descriptor names, which the runtime
 * initialises and asks for its context.
 */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}

package com.inmobi.plugin.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the extension descriptor names: the AIR runtime creates it and asks it for the one NativeContext.
 */
public class InMobiExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new NativeContext();
	}

	@Override
	public void dispose() {
	}
}

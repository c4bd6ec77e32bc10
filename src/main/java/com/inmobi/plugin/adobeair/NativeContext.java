/*
 * Holds the state shared by the extension's functions: the banner, interstitial, layout and init
 * flag used by the other ad functions, and the current native ad that loadNative replaces and the
 * bind, click, pause, resume and unbind functions read. getFunctions maps each name the script can
 * call to a new function object, and those objects share data only through these public fields.
 */
package com.inmobi.plugin.adobeair;

import android.widget.LinearLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;

import java.util.HashMap;
import java.util.Map;

public class NativeContext extends FREContext {
    public InMobiInterstitial interstitial;
    public InMobiBanner adView = null;
    public boolean isInmobiInit = false;
    public LinearLayout linearLayout;
    /**
     * Null until loadNative runs; each load replaces it, so later calls act only on the latest ad.
     */
    public InMobiNative inMobiNative;

    @Override
    public void dispose(){
    }
    @Override
    public Map<String, FREFunction> getFunctions() {
        // Built on each getFunctions call, so each context gets its own LoadNative listener
        // instance.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("initialize",new InmobiInitialize());
        functionMap.put("createBanner",new CreateBanner());
        functionMap.put("loadBanner", new LoadBanner());
        functionMap.put("removeBanner", new RemoveBanner());
        functionMap.put("isInterstitialReady", new IsInterstitialReady());
        functionMap.put("showInterstitial", new ShowInterstitial());
        functionMap.put("loadInterstitial", new LoadInterstitial());
        functionMap.put("setLogLevel", new LogLevel());
        functionMap.put("loadNative", new LoadNative());
        functionMap.put("bindView", new BindView());
        functionMap.put("handleClick", new HandleClick());
        functionMap.put("unbindView", new UnbindView());
        functionMap.put("pauseNative", new PauseNative());
        functionMap.put("resumeNative", new ResumeNative());

        return functionMap;
    }


}

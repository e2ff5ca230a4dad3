// Stand-in for Pangle CSJ ads SDK (not served on Maven Central): a loaded splash ad (none is ever loaded here: no ad).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public interface CSJSplashAd {
    MediationSplashManager getMediationManager();
}

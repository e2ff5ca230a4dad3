// Stand-in for Pangle CSJ ads SDK (not served on Maven Central): frees a splash ad's resources.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationSplashManager {
    void destroy();
}

/*
 * Keeps role, channel and uid as WorkerThread last set them, even while no engine exists.
 */
package com.sy.westudy.live.model;

/**
 * Settings of the current RTC session, kept by {@link WorkerThread}.
 */
public class EngineConfig {
    public int mClientRole;
    public String mChannel;
    public int mUid;
}

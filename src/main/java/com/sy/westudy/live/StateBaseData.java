package com.sy.westudy.live;

/**
 * Data of the learn-time state reply (no member is read yet).
 */
public class StateBaseData {
}

/*
 * Empty subclass of the JPush common service, so it inherits all of that service's behavior
 * unchanged.
 */
package com.sy.westudy.services;

import cn.jpush.android.service.JCommonService;

public class JPushPlatformService extends JCommonService {
}

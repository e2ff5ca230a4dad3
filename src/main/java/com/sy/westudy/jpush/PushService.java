/*
 * An empty JCommonService subclass that adds nothing to the SDK's service.
 */
package com.sy.westudy.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}

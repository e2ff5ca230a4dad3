/*
 * Shares a webpage card through the Weibo SDK, installing the SDK with an AuthInfo on every call
 * and then reusing or creating a WbShareHandler. The handler it used is returned, so the caller
 * can keep it and pass it back on the next call.
 */
package app.util;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.UUID;

public class WeiboUtil {

    public static WbShareHandler shareToWeibo(WbShareHandler weiboShareHandler, Activity activity, String title, String content, String shareUrl, byte[] iconBitmap) {
        AuthInfo authInfo = new AuthInfo(activity, "", "", "");
        WbSdk.install(activity, authInfo);

        // A handler passed in is used as-is and must already be registered. A handler created here
        // is handed back to the caller.
        if (weiboShareHandler == null) {
            weiboShareHandler = new WbShareHandler(activity);
            weiboShareHandler.registerApp();
        }

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // A random UUID gives each shared object its own identifier. thumbData takes the caller's
        // bytes unchanged.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = content;
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "";
        mediaObject.thumbData = iconBitmap;
        weiboMultiMessage.mediaObject = mediaObject;
        weiboShareHandler.shareMessage(weiboMultiMessage, false);
        return weiboShareHandler;
    }
}

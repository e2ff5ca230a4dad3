// Stand-in for Sina Weibo SDK 4.x (not served on Maven Central): the message handed to WbShareHandler.shareMessage.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}

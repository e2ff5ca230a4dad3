// Stand-in for Sina Weibo SDK 4.x (not served on Maven Central): a web page to share (plain fields the app fills in).
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public byte[] thumbData;
}

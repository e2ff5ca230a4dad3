/*
 * Builds share requests for the Tencent SDK. Each method creates a Tencent instance for the app
 * id, fills a Bundle with a req_type and content keys, and passes it with the caller's IUiListener
 * to shareToQQ, shareToQzone or publishToQzone. shareToQq and shareInviteToQq route to
 * shareWebpageToQq with a fixed invite image, and shareToQzone routes to
 * shareWebpageWithDefaultImage. No state is kept between calls.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareUtil {

    /**
     * Sends one remote image URL, wrapped in a single-item list under imageUrl, through
     * publishToQzone with req_type 3.
     */
    public static void shareImageToQq(Activity activity, String imageUrl, IUiListener shareListener) {
        Tencent shareUtil = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        ArrayList<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(imageUrl);
        bundle.putStringArrayList("imageUrl", imageUrlList);
        shareUtil.publishToQzone(activity, bundle, shareListener);
    }

    /**
     * Shares a local image path with req_type 5. No title or target URL is set.
     */
    public static void shareLocalImageToQq(Activity activity, String imageLocalUrl, IUiListener shareListener) {
        Tencent shareUtil = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", imageLocalUrl);
        bundle.putString("appName", "时光学苑");
        bundle.putInt("req_type", 5);
        shareUtil.shareToQQ(activity, bundle, shareListener);
    }

    public static void shareInviteToQq(Activity activity, String title, String content, String shareUrl, IUiListener shareListener) {
        // The icon is the image URL that ApiClient.pictureUrl builds from a fixed base and path,
        // so callers cannot choose it here.
        shareWebpageToQq(activity, title, content, shareUrl, ApiClient.pictureUrl("https://api-test.host.example/", "activities/invite_share.png"), shareListener);
    }

    public static void shareWebpageToQq(Activity activity, String title, String content, String shareUrl, String iconUrl, IUiListener shareListener) {
        Tencent shareUtil = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", shareUrl);
        // Here imageUrl is a single string. The Qzone paths pass a list under the same key.
        bundle.putString("imageUrl", iconUrl);
        bundle.putString("appName", "时光学苑");
        shareUtil.shareToQQ(activity, bundle, shareListener);
    }

    /**
     * Callers of this entry point always get the fixed invite image.
     */
    public static void shareToQq(Activity activity, String title, String content, String shareUrl, IUiListener shareListener) {
        shareInviteToQq(activity, title, content, shareUrl, shareListener);
    }

    public static void shareToQzone(Activity activity, String title, String content, String shareUrl, IUiListener shareListener) {
        shareWebpageWithDefaultImage(activity, title, content, shareUrl, shareListener);
    }

    public static void shareWebpageWithDefaultImage(Activity activity, String title, String content, String shareUrl, IUiListener shareListener) {
        Tencent shareUtil = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", shareUrl);
        ArrayList<String> imagesList = new ArrayList<>();
        imagesList.add(ApiClient.pictureUrl("https://api-test.host.example/", "activities/invite_share.png"));
        bundle.putStringArrayList("imageUrl", imagesList);
        shareUtil.shareToQzone(activity, bundle, shareListener);
    }
}

/*
 * Wraps the WeChat open SDK for registration, login, image and webpage sharing, and payment, plus
 * a Glide helper that loads a small bitmap. Every method creates its own IWXAPI for the app id and
 * sends one request; results come back through the SDK, outside this class. The login and share
 * methods first check that the client app is installed, and show a toast when it is not.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.WechatPayOrderInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class WechatUtil {

    // 注册微信
    public static void registerWechatApp(Context context) {
        // false turns off signature checking for this API instance.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void loginWithWechat(Context context) {
        final IWXAPI api;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // When the client is missing, a MessageEvent with code 11 is posted on the default
        // EventBus alongside the toast, so subscribers can react, and no auth request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_LONG).show();
            MessageEvent messageEvent = new MessageEvent(11);
            EventBus.getDefault().post(messageEvent);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string travels with the request and comes back in the auth response, which
        // lets the handler recognise this login.
        req.state = "ws_wechat_login";
        api.sendReq(req);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            // submit(100, 100).get() blocks the calling thread until Glide finishes, so this must
            // run off the main thread. A failed or interrupted load returns null.
            return Glide.with(context).asBitmap().load(uri).submit(100, 100).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void shareImageToWechat(Context context, Bitmap userImg, byte[] image, final int shareType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imageObject = new WXImageObject(userImg);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // userImg becomes the full image, and thumbData is the caller's bytes as given.
        mediaMessage.thumbData = image;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fresh UUID gives each request its own transaction id.
        req.transaction = UUID.randomUUID().toString();
        req.message = mediaMessage;
        // shareType 1 sends to a chat session; any other value posts to the timeline.
        if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    public static void shareWebpageToWechat(Context context, String shareUrl, String title, String content, Bitmap bitmap, final int shareType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = title;
        mediaMessage.description = content;
        // setThumbImage builds the thumbnail from the given bitmap.
        mediaMessage.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = mediaMessage;

        if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Copies the server-issued order fields into PayReq one to one. Unlike the other methods, it
     * neither checks that the client is installed nor registers the app.
     */
    public static void payWithWechat(Context context, WechatPayOrderInfo wechatOrderResponse) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = wechatOrderResponse.getAppid();
        request.partnerId = wechatOrderResponse.getPartnerid();
        request.prepayId = wechatOrderResponse.getPrepayid();
        request.nonceStr = wechatOrderResponse.getNoncestr();
        request.timeStamp = wechatOrderResponse.getTimestamp();
        request.packageValue = wechatOrderResponse.getPackages();
        request.sign = wechatOrderResponse.getSign();
        msgApi.sendReq(request);
    }
}

/*
 * Treats the user as logged in when the stored token preference is non-empty. A missing token
 * reads as empty.
 */
package app.util;

import android.text.TextUtils;

import com.sy.westudy.utils.SharedPreUtil;

public class TokenUtil {

    public static boolean isLoggedIn() {
        String token = SharedPreUtil.getInstance().getPreferences().getString("token", "");
        LogUtils.log("token", token);
        return !TextUtils.isEmpty(token);
    }

}

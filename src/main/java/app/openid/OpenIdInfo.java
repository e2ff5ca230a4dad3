/*
 * Holds an OpenId string and a three-state support flag, where null means support has not been
 * recorded yet.
 */
package app.openid;

import android.text.TextUtils;

public class OpenIdInfo {
    public String openId;
    public Boolean supported;

    public void setOpenId( String openId ){
        this.openId = openId;
    }

    public void setSupported( boolean supported ){
        this.supported = supported;
    }

    public boolean hasSupported(){
        return null != supported;
    }

    public boolean isSupported(){
        // An unrecorded flag reads as false; hasSupported tells that case apart.
        return null != this.supported ? this.supported: false;
    }

    public boolean matchesOpenId( String openId ){
        // Null or empty input never matches, even when the stored openId is also empty.
        if( TextUtils.isEmpty( openId ) ){
            return false;
        }

        return TextUtils.equals( this.openId, openId );
    }
}

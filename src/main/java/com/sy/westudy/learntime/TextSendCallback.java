/*
 * Unboxes a Boolean HTTP result and passes it to an empty overload, discarding it.
 */
package com.sy.westudy.learntime;

import app.util.WsHttpApi;

public final class TextSendCallback extends WsHttpApi.Callback<Boolean> {
    @Override
    public void onSuccess(Boolean result) {
        onSuccess(result.booleanValue());
    }

    public void onSuccess(boolean result) {
    }
}

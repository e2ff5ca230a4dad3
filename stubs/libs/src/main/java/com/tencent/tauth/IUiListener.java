// Stand-in for Tencent QQ Open SDK (not served on Maven Central): the listener that receives the outcome of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

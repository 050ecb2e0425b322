/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ sign-in SDK, which is not available
 * (sign-in is not rebuilt): the outcome of a request such as a login.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

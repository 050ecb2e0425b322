/*
 * Contract for presenters that take a view on attach and release it on detach.
 */
package com.tencent.device.appsdk.presenter;

public interface Presenter<V>
{
    void attachView(V view);
    void detachView();
}

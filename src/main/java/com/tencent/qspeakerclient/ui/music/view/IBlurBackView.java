/*
 * Contract for a view that can start a blur on its background and cancel it.
 */
package com.tencent.qspeakerclient.ui.music.view;

public interface IBlurBackView {

    void startBlurView();

    void cancelBlurView();
}

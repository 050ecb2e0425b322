/*
 * Marker view type for the Wi-Fi selection screen, adding nothing to BaseView.
 */
package com.tencent.qspeakerclient.ui.link.wifi;

import com.tencent.qspeakerclient.ui.base.mvp.BaseView;

public interface WifiLinkView extends BaseView {

}

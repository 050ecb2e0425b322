/*
 * Positive-button handler for the generic bind failure dialog. When the network is available, it
 * shows a progress message and asks TencentIMEngine to bind again with the shared
 * BindDeviceHandler.pid and the activity's sn. LinkBindReceiver hides that progress when a
 * bind-flow result broadcast arrives.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.DialogInterface;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.NetworkUtils;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

class BindRetryListener
  implements DialogInterface.OnClickListener
{
  final LinkBindReceiver receiver;

  BindRetryListener(LinkBindReceiver paramLinkBindReceiver)
  {
    this.receiver = paramLinkBindReceiver;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (NetworkUtils.isNetworkAvailable(this.receiver.activity))
    {
      this.receiver.activity.showProgress("正在绑定中...");
      LogUtil.i("LinkBindActivity", "retry bind -> sn = " + this.receiver.activity.sn + "    pid = " + BindDeviceHandler.pid);
      TencentIMEngine.startDeviceBind(BindDeviceHandler.pid, this.receiver.activity.sn, "", 0);
      return;
    }
    // Without a network, no bind is attempted; an error dialog is shown instead, and its button is
    // handled by DeviceInfoErrorListener.
    CommonDialog localCommonDialog = DialogFactory.create(this.receiver.activity);
    localCommonDialog.setMessage("获取设备信息失败，请检查当前网络连接后重试");
    localCommonDialog.setNegativeListener(new DeviceInfoErrorListener(this));
    localCommonDialog.show();
  }
}

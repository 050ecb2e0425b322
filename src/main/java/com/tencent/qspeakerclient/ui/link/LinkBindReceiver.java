/*
 * Broadcast receiver for LinkBindActivity that turns a bind-flow result into UI. It accepts only
 * the tds_onBindFlowNotify action. For the SD_DEVICE_BIND_FLOW_BIND command, it hides the progress
 * and reads deviceId, result and errorCode from the extras. It then either records the bound
 * device and opens the main screen, or shows one of three failure dialogs whose listeners finish
 * the activity or retry the bind.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

class LinkBindReceiver extends BroadcastReceiver
{
  final LinkBindActivity activity;

  LinkBindReceiver(LinkBindActivity paramLinkBindActivity)
  {
    this.activity = paramLinkBindActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    long l = 0L;
    Bundle localBundle;
    if (paramIntent.getAction().equalsIgnoreCase("tds_onBindFlowNotify"))
    {
      localBundle = paramIntent.getExtras();
      if (localBundle == null)
      {
        LogUtil.d("LinkBindActivity", "intent.getExtras() == null");
        return;
      }
    }
    else
    {
      return;
    }
    // Any other command falls through and does nothing.
    if (localBundle.getString("cmd").equalsIgnoreCase("SD_DEVICE_BIND_FLOW_BIND"))
    {
      this.activity.hideProgress();
      // Missing keys fall back to defaults: deviceId 0, and result and errorCode -1. An absent
      // result is therefore handled as a generic failure.
      l = localBundle.getLong("deviceId", l);
      int i = localBundle.getInt("result", -1);
      int j = localBundle.getInt("errorCode", -1);
      LogUtil.i("LinkBindActivity", "BIND RESULT ! result : " + i + "    error : " + j);
      // The message built from result, errorCode and the extras is only logged; each dialog shows
      // its own fixed text.
      String str = LinkBindActivity.getBindErrorMessage(i, j, localBundle);
      if (i == 0)
      {
        LogUtil.i("LinkBindActivity", "BIND SUCCESS ! Din : " + l + "    sn : " + this.activity.sn);
        // Clears the current device, then selects the one matching the returned deviceId.
        DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);
        DevicesInfoHandler.getInstance().setCurrentDeviceInfoByDin(l);
        // Both branches start the main activity and finish, so referFrom does not change the
        // outcome here.
        if (this.activity.referFrom == 1)
        {
          NewQSMainActivity.startMainActivity(this.activity, null);
          this.activity.finish();
          return;
        }
        NewQSMainActivity.startMainActivity(this.activity, null);
        this.activity.finish();
        return;
      }
      CommonDialog localCommonDialog;
      // Result 6 means another user already owns the device; the dialog's only button closes the
      // activity.
      if (i == 6)
      {
        LogUtil.d("LinkBindActivity", "错误码:" + i + "    msg: " + str);
        localCommonDialog = DialogFactory.create(this.activity);
        localCommonDialog.setMessage("绑定失败，设备已被其他用户绑定");
        localCommonDialog.setNegativeListener(new BindDeviceUsedListener(this));
        localCommonDialog.show();
        return;
      }
      // these result codes mean the device was bound too often
      if ((i == -5) || (i == -6) || (i == -8) || (i == -9) || (i == -10))
      {
        LogUtil.d("LinkBindActivity", "错误码:" + i + "    msg: " + str);
        localCommonDialog = DialogFactory.create(this.activity);
        localCommonDialog.setMessage("设备频繁绑定，请稍后重试");
        localCommonDialog.setNegativeListener(new BindTooFrequentListener(this));
        localCommonDialog.show();
        return;
      }
      // Any other nonzero result, such as -1 from a missing key or -7, reaches this dialog. It
      // offers a retry through BindRetryListener as the positive button and closing through
      // BindFailedListener as the negative one.
      LogUtil.d("LinkBindActivity", "错误码:" + i + "    msg: " + str);
      localCommonDialog = DialogFactory.create(this.activity);
      localCommonDialog.setMessage("设备与QQ帐号绑定失败，请重试");
      localCommonDialog.setNegativeListener(new BindFailedListener(this));
      localCommonDialog.setPositiveListener(new BindRetryListener(this));
      localCommonDialog.show();
    }
  }
}

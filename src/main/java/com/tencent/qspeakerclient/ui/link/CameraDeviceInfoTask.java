/*
 * Runnable that hides the activity's loading indicator and then shows the network error dialog for
 * a failed device info lookup.
 */
package com.tencent.qspeakerclient.ui.link;

class CameraDeviceInfoTask
  implements Runnable
{
  final NewCameraActivity activity;

  CameraDeviceInfoTask(NewCameraActivity paramNewCameraActivity)
  {
    this.activity = paramNewCameraActivity;
  }

  @Override
  public void run()
  {
    this.activity.hideLoading();
    this.activity.showErrorDialog("获取设备信息失败，请检查当前网络连接后重试");
  }
}

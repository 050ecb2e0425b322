/*
 * Static helpers built on the android.hardware.Camera API: find a camera id by facing, compute the
 * preview display rotation from screen rotation and sensor orientation, check for the auto focus
 * mode, and step the zoom up.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.Activity;
import android.hardware.Camera;

import java.util.List;

public class CameraHelper
{
  // 1 looks for the front camera, 2 for the back camera; 0 is returned when none matches
  public static int getCameraIdByFacing(int paramInt)
  {
    Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
    if (paramInt == 1)
    {
      int k = Camera.getNumberOfCameras();
      for (int i = 0; i < k; i++)
      {
        Camera.getCameraInfo(i, localCameraInfo);
        // CameraInfo.facing 1 is CAMERA_FACING_FRONT and 0 is CAMERA_FACING_BACK, and the first
        // matching id wins. Because the fallback is also 0, a result of 0 can mean either that
        // camera 0 matched or that none did.
        if (localCameraInfo.facing == 1)
          return i;
      }
      return 0;
    }
    if (paramInt == 2)
    {
      int k = Camera.getNumberOfCameras();
      for (int i = 0; i < k; i++)
      {
        Camera.getCameraInfo(i, localCameraInfo);
        if (localCameraInfo.facing == 0)
          return i;
      }
      return 0;
    }
    return 0;
  }

  public static int getDisplayOrientation(Activity paramActivity, int paramInt, Camera paramCamera)
  {
    int i = 0;
    Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(paramInt, localCameraInfo);
    // Surface rotation constants 1, 2 and 3 map to 90, 180 and 270 degrees; 0 and any other value
    // keep 0.
    switch (paramActivity.getWindowManager().getDefaultDisplay().getRotation())
    {
    case 1:
      i = 90;
      break;
    case 2:
      i = 180;
      break;
    case 3:
      i = 270;
      break;
    default:
      break;
    }
    // Front cameras are mirrored, so the angles are summed and then inverted. For example, sensor
    // 270 at rotation 90 gives (360 - 0) % 360 = 0. Back cameras subtract instead: sensor 90 at
    // rotation 0 gives 90.
    if (localCameraInfo.facing == 1)
      return (360 - (i + localCameraInfo.orientation) % 360) % 360;
    return (localCameraInfo.orientation - i + 360) % 360;
  }

  public static boolean supportsAutoFocus(Camera.Parameters paramParameters)
  {
    List<String> localList = paramParameters.getSupportedFocusModes();
    for (int i = 0; i < localList.size(); i++)
    {
      // Compares each mode against the literal "auto" string, which is the value of
      // Camera.Parameters.FOCUS_MODE_AUTO.
      if (localList.get(i).equals("auto"))
        return true;
    }
    return false;
  }

  public static void adjustZoom(Camera paramCamera, int paramInt)
  {
    if (paramCamera != null)
    {
      Camera.Parameters localParameters = paramCamera.getParameters();
      if (localParameters.isZoomSupported())
      {
        int i = localParameters.getMaxZoom();
        int j = localParameters.getZoom();
        // The step is applied only if the result stays below getMaxZoom. For example, with max 30
        // and current 25, a step of 4 sets 29, but a step of 5 reaches 30 and the zoom stays at
        // 25.
        localParameters.setZoom(j + paramInt < i ? j + paramInt : j);
        paramCamera.setParameters(localParameters);
      }
    }
  }
}

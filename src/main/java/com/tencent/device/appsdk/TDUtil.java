/*
 * Static helpers for device QR codes and product icons. getDeviceIconUrl turns a product ID into
 * an icon URL, and getDeviceIcon loads that URL through UrlImageViewHelper and hands the bitmap to
 * the caller's callback.
 */
package com.tencent.device.appsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.tencent.device.appsdk.utils.DeviceScannerUtil;

public class TDUtil {

    /**
     * 校验二维码内容是否为有效的设备二维码。
     * 
     */
	static public boolean isValidQRValue(String qrValue) {
		return (new DeviceScannerUtil.DeviceQRCodeParser().parseQRCodeUrl(qrValue));
	}
	/**
	 * 回调接口：获取设备icon Bitmap。
	 * 
	 */
	public interface IGetDeviceIconCallback {

		/**
		 * 调用成功/失败
		 * @param bitmap - device icon bitmap
		 */
		void onComplete(Bitmap bitmap);
	}	
	
	/**
	 * 获取指定设备的icon url。
	 * @param pid - 产品ID
	 * @return icon url
	 */
	public static String getDeviceIconUrl(int pid) {
	
		String strResult = "";
		String strPid = pid + "";
		if (!TextUtils.isEmpty(strPid)) {
			String strPadded = strPid;
			if (strPid.length() < 8) {
				strPadded = "00000000" + strPid;
			}
			// Short IDs get eight zeros prefixed, then the last eight characters are kept.
			// Example: pid 12345 becomes 0000000012345, then 00012345, giving folders 00/01/23/45
			// and file 12345.png. Longer IDs keep only their last eight digits for the folders but
			// the full ID as the file name.
			String strSubPid = strPadded.substring(strPadded.length() - 8);
			strResult = String.format(
					"http://icons.example/open/device_icon/%s/%s/%s/%s/%s.png",
					strSubPid.substring(0, 2), strSubPid.substring(2, 4),
					strSubPid.substring(4, 6), strSubPid.substring(6, 8), strPid);
		}
		return strResult;
	}
	/**
	 * 获取指定设备icon并通过callback对象回调返回Bitmap。
	 * @param context - 上下文对象
	 * @param pid - 产品ID
	 * @param callback - 回调对象
	 */
	public static void getDeviceIcon(Context context, int pid, final IGetDeviceIconCallback callback) {
		// With a null callback nothing is loaded.
		if (callback != null) {
			UrlImageViewHelper.loadUrlDrawable(context, TDUtil.getDeviceIconUrl(pid), new UrlImageViewCallback() {

				@Override
				public void onLoaded(ImageView imageView, Bitmap loadedBitmap,
						String url, boolean loadedFromCache) {
					// Only the bitmap is passed on; the image view, URL and cache flag are
					// dropped.
					callback.onComplete(loadedBitmap);				
				}
			});
		}
	}

}

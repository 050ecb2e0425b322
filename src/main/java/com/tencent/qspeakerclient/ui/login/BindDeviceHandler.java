/*
 * Starts binding a device through the SDK's BindPresenter and acts as that presenter's view. SDK
 * callbacks are passed on to one OnBindDeviceStatusListener, with the serial number from the last
 * bind() call attached. The presenter is created on the first bind() and reused until onDestroy()
 * detaches and drops it.
 */
package com.tencent.qspeakerclient.ui.login;

import android.content.Context;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.appsdk.activites.BindMvpView;
import com.tencent.device.appsdk.presenter.BindPresenter;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.util.LogUtil;

public class BindDeviceHandler implements BindMvpView {

    /**
     * Static and overwritten by every five-argument bind(), so it is shared across instances and
     * the latest pid becomes the default for the four-argument overload.
     */
    public static  int pid = 1700004891;
    private Context mContext;

    private static final String TAG = "BindDeviceHandler";
    private BindPresenter bindPresenter;
    private String sn;

    /**
     * Stores the context and serial that callbacks will use, then builds a DeviceInfo. The
     * presenter is created and given the autoBind flag only on the first call. Later calls pass
     * their new DeviceInfo and pairing code to startBind, but their authorized value is never
     * applied.
     */
    public void bind(Context context, int devicePid, String serialNum, String pairingCode, boolean authorized) {
        mContext = context;
        this.sn = serialNum;
        pid = devicePid;
        TDAppsdk.scanNFCDevice();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productId = devicePid;
        deviceInfo.serialNum = serialNum;
        if (bindPresenter == null) {
            bindPresenter = new BindPresenter(deviceInfo);
            try {
                bindPresenter.attachView(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            bindPresenter.setAutoBind(authorized);


        }

        bindPresenter.startBind(deviceInfo, pairingCode);

    }

    public void bind(Context context, String serialNum, String pairingCode, boolean authorized) {
        bind(context, pid, serialNum, pairingCode, authorized);
    }

    /**
     * Picks the image source from the pid's leading decimal digits. A pid starting with "21" is
     * formatted into a fixed image URL pattern, and one starting with "17" goes to the SDK, as
     * 1700004891 would. Any other pid gives "".
     */
    public static String getDeviceUrl(int pid) {
        LogUtil.info(TAG, "getDeviceUrl() pid => " + pid);
        String tempStr = String.valueOf(pid);
        String deviceUrl = "";
        if (tempStr.startsWith("21")) {
            deviceUrl = String.format("https://p.qpic.cn/xiao_wei/0/%s/0",tempStr);
        } else if (tempStr.startsWith("17")) {
            deviceUrl = TDAppsdk.getDeviceUrl(pid);
        }
        return deviceUrl;
    }

    @Override
    public void onBindFinish(int errorCode, String errorMsg, long extra) {
        notifyBindDeviceStatusChange(errorCode, errorMsg, extra);
        LogUtil.debug(TAG, String.format("onBindFinish().errorCode=%d,errorMsg=%s", errorCode, errorMsg));
    }

    public void onStart() {
        LogUtil.info(TAG, "onStart");
        if (bindPresenter != null) {
        }
    }

    public void onStop() {
        LogUtil.info(TAG, "onStop");
        if (bindPresenter != null) {
        }
    }

    @Override
    public void onNeedSetNetwork(int nStep) {
        LogUtil.info(TAG, "onNeedSetNetwork");
        if (mOnBindDeviceStatusListener != null) {
            mOnBindDeviceStatusListener.onNeedSetNetwork(sn);
        }
    }

    @Override
    public void onScanSuccess(int nType) {
        LogUtil.info(TAG, "onScanSuccess");
        if (mOnBindDeviceStatusListener != null) {
            mOnBindDeviceStatusListener.onScanSuccess(sn);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
 private OnBindDeviceStatusListener mOnBindDeviceStatusListener;

    public void setOnBindDeviceStatusListener(OnBindDeviceStatusListener listener) {
        mOnBindDeviceStatusListener = listener;
    }

    private void notifyBindDeviceStatusChange(int errorCode, String errorMsg, long extra) {
        if (mOnBindDeviceStatusListener == null) {
            LogUtil.info(TAG, "mOnBindDeviceStatusListener == null.");
        } else {
            mOnBindDeviceStatusListener.onBindDeviceStatus(errorCode, errorMsg, extra);
        }
    }

    public String getBindSN() {
        return sn;
    }

    public interface OnBindDeviceStatusListener {
        void onBindDeviceStatus(int errorCode, String errorMsg, long extra);
        void onScanSuccess(String serialNum);
        void onNeedSetNetwork(String serialNum);
    }

    /**
     * Setting the presenter to null means the next bind() creates and attaches a fresh one.
     */
    public void onDestroy() {
        if (bindPresenter != null) {
            bindPresenter.detachView();
        }
        bindPresenter = null;
    }
}

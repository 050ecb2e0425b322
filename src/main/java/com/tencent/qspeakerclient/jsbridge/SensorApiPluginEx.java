/*
 * Takes over the startListen and stopListen JS methods of SensorApiPlugin and passes all other
 * names to the parent. startListen parses the first argument as JSON and keeps the object and its
 * callback name in fields. stopListen returns true without further work.
 */
package com.tencent.qspeakerclient.jsbridge;

import com.tencent.mobileqq.webviewplugin.plugins.SensorApiPlugin;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 传感器插件扩展
 *
 */

public class SensorApiPluginEx extends SensorApiPlugin {
    private JSONObject mData;
    private String mcallback;
    private boolean mNeedSendData;
    private Timer mtimer;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected boolean handleJsRequest(String url, String pkgName, String method,
                                      String... args) {
        boolean bRet = true;
        if("startListen".equals(method))
        {

            try {
                mData = new JSONObject(args[0]);
                // optString returns a default instead of throwing when the key is absent.
                mcallback = mData.optString("callback");
            }
            catch (Exception e) {
                // If parsing fails, the fields keep their earlier values.
                LogUtil.info(TAG,"startListen exception:");
            }
        }
        else if("stopListen".equals(method))
        {
        }
        else {
            bRet = super.handleJsRequest(url, pkgName, method, args);
        }
        return bRet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

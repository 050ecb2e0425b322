/*
 * Adds a getClientInfo method to the DevicePlugin JS bridge and passes every other method name to
 * DevicePlugin, returning its result. getClientInfo reads this app's own package info, parses the
 * first JS argument as JSON and calls back the named JS function with the versionName wrapped by
 * getResult. It returns true even when no callback is made.
 */
package com.tencent.qspeakerclient.jsbridge;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mobileqq.webviewplugin.plugins.DevicePlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5与客户端的桥接插件扩展
 *
 */

public class DevicePluginEx extends DevicePlugin {

    @Override
    protected boolean handleJsRequest(String url, String pkgName, String method, String... args) {
        boolean bRet = true;
        if("getClientInfo".equals(method)) {
            String callback;
            PackageManager pm = mRuntime.context.getPackageManager();
            PackageInfo pInfo = null;
            try {
                // Flags of 0 ask for basic package info only; if the lookup fails, pInfo stays
                // null and no callback is made.
                pInfo= pm.getPackageInfo(mRuntime.context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(pInfo != null)
            {
                try {
                    // 获取参数
                    JSONObject json = new JSONObject(args[0]);
                    // getString throws JSONException when the key is absent, and that is only
                    // logged.
                    callback = json.getString("callback");
                    // An empty callback name ends the request without a reply.
                    if(!TextUtils.isEmpty(callback))
                    {
                        JSONObject result = new JSONObject();
                        result.put("version",pInfo.versionName);
                        callJs(callback, getResult(result));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            bRet = super.handleJsRequest(url, pkgName, method, args);
        }
        return bRet;
    }
}

/*
 * Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory of the WeChat SDK, which is not
 * available (sign-in is not rebuilt). Its IWXAPI answers as WeChat does once the user agrees: a
 * SendAuth.Req sent by a registered app is answered with an authorization code for the stand-in's
 * test user (one per app id), which WeChat's web API stand-in (standin.server.WeChatBackEnd) issues
 * and exchanges for the user's tokens. As with WeChat, the answer comes in an
 * Intent that starts the app's <package>.wxapi.WXEntryActivity, which hands it to handleIntent;
 * sendReq fails when the app declares no such activity.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import standin.server.WeChatBackEnd;

import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_CODE = "standin_wx_auth_code";
    private static final String EXTRA_STATE = "standin_wx_auth_state";
    private static final String EXTRA_TRANSACTION = "standin_wx_transaction";
    /** The API level the stand-in's WeChat reports. */
    private static final int SUPPORT_API = 0x21020001;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private final String appId;
        private boolean registered;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            registered = id != null && (appId == null || appId.equals(id));
            return registered;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean openWXApp() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !(req instanceof SendAuth.Req)) {
                return false;
            }
            Intent answer = new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(EXTRA_CODE, WeChatBackEnd.issueCode(appId, openId()))
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
                    .putExtra(EXTRA_TRANSACTION, req.transaction)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.getPackageManager().getActivityInfo(answer.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.openId = openId();
            resp.state = intent.getStringExtra(EXTRA_STATE);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.lang = "zh_CN";
            resp.country = "CN";
            handler.onResp(resp);
            return true;
        }

        private String openId() {
            return UUID.nameUUIDFromBytes(("wx-test-user:" + appId).getBytes()).toString().replace("-", "");
        }
    }
}

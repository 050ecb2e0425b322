/*
 * Fetches a URL's body as text through OkHttp and hands it to the caller's OnRequestCallback.
 * asyncRequestForResult passes the work to the shared AsyncTaskManager, whose worker only builds
 * the request and enqueues it with this object as OkHttp's Callback. OkHttp then calls onFailure
 * or onResponse on its own thread, not the main thread, and both handlers find the caller through
 * the request tag. Network failures and non-success status codes both end in onRequestFail with
 * JSON_REQUEST_ERROR.
 */
package com.tencent.qspeakerclient.ui.login.model;

import com.tencent.qspeakerclient.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JsonHttpsRequest implements Callback{
    private static final String TAG="JsonHttpsRequest";
    public static final int JSON_REQUEST_ERROR=0x2731;
    /**
     * A single client is used by every request this object makes.
     */
    OkHttpClient mOkHttpClient=new OkHttpClient();
    private Request mRequest;
    public interface OnRequestCallback{
        void onRequestFinish(String json);
        void onRequestFail(int errorCode);
    }
    public void asyncRequestForResult(String url,OnRequestCallback callback){
        LogUtil.log(TAG,"asyncRequestForResult() url:"+url);
        asyncRequestTask(url,callback);
    }
    private void asyncRequestTask(final String url,final OnRequestCallback callback){
        // Each request carries its own callback as the request tag, so overlapping requests
        // each answer their own caller.
        AsyncTaskManager.getInstance().doAsyncTask(new AsyncTaskManager.AbsAsyncTask() {
            @Override
            public Object doInBackground() {
                LogUtil.log(TAG,"asyncRequestTask() url:"+url);
                Request request=new Request.Builder().url(url).tag(callback).build();
                // enqueue returns at once, so the worker finishes straight away with null; the
                // body reaches the caller only through the handlers below.
                mOkHttpClient.newCall(request).enqueue(JsonHttpsRequest.this);
                return null;
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.log(TAG,"onFailure() 请求内容失败.");
        OnRequestCallback callback=callbackOf(call);
        if(callback==null){
            LogUtil.log(TAG,"callback == null.");
            return;
        }
        callback.onRequestFail(JSON_REQUEST_ERROR);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogUtil.log(TAG,"onResponse() 请求内容成功.");
        OnRequestCallback callback=callbackOf(call);
        // Any non-2xx code counts as a failure, and the body is closed here because it will not be
        // read.
        if(!response.isSuccessful()){
            LogUtil.log(TAG,"onResponse() code:"+response.code());
            response.body().close();
            if(callback!=null){
                callback.onRequestFail(JSON_REQUEST_ERROR);
            }
            return;
        }
        // string() reads the whole body and closes it, and this happens even when no callback is
        // found.
        String json=response.body().string();
        if(callback==null){
            LogUtil.log(TAG,"callback == null.");
            return;
        }
        callback.onRequestFinish(json);
    }

    /**
     * Gives null when the tag is absent or is not an OnRequestCallback, and both handlers then log
     * and stop.
     */
    private static OnRequestCallback callbackOf(Call call){
        Object tag=call.request().tag();
        return tag instanceof OnRequestCallback?(OnRequestCallback)tag:null;
    }
}

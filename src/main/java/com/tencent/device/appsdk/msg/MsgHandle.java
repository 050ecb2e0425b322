/*
 * Routes messages arriving from the native layer to the app's listener singleton. Feed messages
 * pass straight through, and data points are dispatched by property id: ids 10004 and 10012 are
 * dropped, audio and text ids have a JSON payload parsed first, and every other id goes through a
 * generic conversion. When a JSON payload fails to parse, the failure is logged and swallowed. A
 * shared atomic counter also hands out request cookies.
 */
package com.tencent.device.appsdk.msg;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.FileDownloadInfo;
import com.tencent.device.appsdk.StructMsg;
import com.tencent.device.appsdk.utils.InnerTypeConvertUtil;
import com.tencent.device.appsdk.utils.ListenerHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MsgHandle
{
    public static String TAG = "MsgHandle";

    private static final int minCookie = 1000;
    private static final int maxCookie = 100000;
    /**
     * Starts at minCookie, so the first makeCookie call returns 1001.
     */
    private static AtomicInteger cookie = new AtomicInteger(minCookie);

    public static void OnReceiveAIFeedMsg(AIFeedInfo[] aiFeedInfos)
    {
        ListenerHelper.getInstance().onReceiveFeedMsg(aiFeedInfos);
    }

    public static void OnReceiveDPMsg(DataPoint dataPoint)
    {
        // The order of checks matters only for readability, because the id sets are disjoint; any
        // id not matched here takes the generic conversion path.
        if (dataPoint.mProperityId == 10004 || dataPoint.mProperityId == 10012)
        {
            // these properties are ignored
        }
        else if (dataPoint.mProperityId == 10003 || dataPoint.mProperityId == 10013)
        {
            processAudioMsg(dataPoint);
        }
        else if (dataPoint.mProperityId == 10007)
        {
            // If parsing fails, text stays null and is still forwarded with the device's din.
            String text = parseTextMsg(dataPoint);
            ListenerHelper.getInstance().onReceiveTextMsg(dataPoint.mDin, text);
        }
        else {
            ListenerHelper.getInstance().onReceiveDPMsg(dataPoint.mDin, InnerTypeConvertUtil.convert(dataPoint));
        }
    }

    private static String parseTextMsg(DataPoint dataPoint)
    {
        String text = null;
        try {
            JSONObject jsonText = new JSONObject(dataPoint.mValue);
            // A payload without a "text" key yields a single space rather than an empty string.
            text = jsonText.optString("text", " ");

        } catch(Exception e){
            Log.e(TAG, "exception" , e);
        }
        return text;
    }

    private static void processAudioMsg(DataPoint dataPoint)
    {
        try {
            JSONObject jsonText = new JSONObject(dataPoint.mValue);

            StructMsg.AudioStructMsg audio = new StructMsg.AudioStructMsg();
            // A missing duration becomes 0; missing keys become empty strings, so later emptiness
            // checks never see null.
            audio.duration = jsonText.optLong("duration", 0);
            String fileKey = jsonText.optString("file_key", "");
            String fileUrl = jsonText.optString("file_url", "");
            String fileMini = jsonText.optString("file_mini", "");

            FileDownloadInfo fileInfo = new FileDownloadInfo();
            // Channel priority is file_url (2), then file_mini (3), else file_key (1). For
            // example, file_key "k", file_url "" and file_mini "m" give channel 3 with key "m".
            // Channel 1 is kept even when file_key is empty.
            fileInfo.fileChanel = 1;
            fileInfo.fileKey = fileKey;
            if (!TextUtils.isEmpty(fileUrl)) {
                fileInfo.fileChanel = 2;
                fileInfo.fileKey = fileUrl;
            }
            else if (!TextUtils.isEmpty(fileMini)) {
                fileInfo.fileChanel = 3;
                fileInfo.fileKey = fileMini;
            }
            // Nothing is delivered to the listener when the JSON cannot be parsed, because the
            // exception skips this call.
            ListenerHelper.getInstance().onReceiveAudioMsg(dataPoint.mDin, audio, fileInfo);
        } catch(Exception e){
            Log.e(TAG, "exception" , e);
        }
    }

    /**
     * Resets to minCookie once the counter reaches maxCookie, so the values run
     * 1001..100000 and then wrap back to 1001. The reset and the increment happen in one
     * atomic step, so concurrent callers cannot push the counter past the maximum.
     */
    public static int makeCookie()
    {
        int prev;
        int next;
        // get and compareAndSet are retried together, so a thread that lost a race recomputes from
        // the fresh value. For example, prev 100000 yields 1001, and prev 5000 yields 5001.
        do {
            prev = cookie.get();
            next = prev >= maxCookie ? minCookie + 1 : prev + 1;
        } while (!cookie.compareAndSet(prev, next));

        return next;
    }
}

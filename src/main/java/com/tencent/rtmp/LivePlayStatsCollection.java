/*
 * Collects live-playback statistics and turns them into data-report events and periodic listener
 * notifications. The sources are a stream downloader, a video renderer, a cache provider and an
 * audio provider, polled on a shared background looper. start() fills the values map with device
 * info and a session token, then posts a runnable that calls collectStats every intervalMs while
 * started is true. collectStats turns raw counters into per-interval rates in values, sends the
 * first-frame event once a first I-frame time appears, then sends status events at a
 * server-tunable interval. stop() sends a stop or failure event, optionally a one-off summary, and
 * clears the maps; lock guards the maps and started between the caller thread and the looper
 * thread.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.liteav.audio.AudioStatsProvider;
import com.tencent.liteav.audio.impl.TXAudioJitterBufferReportInfo;
import com.tencent.liteav.basic.buffer.CacheStatsProvider;
import com.tencent.liteav.basic.datareport.DataReportDef;
import com.tencent.liteav.basic.datareport.TXCDRApi;
import com.tencent.liteav.basic.datareport.TXCDRExtInfo;
import com.tencent.liteav.basic.listener.NotifyEventListener;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.DeviceUtil;
import com.tencent.liteav.basic.util.TXCTimeUtil;
import com.tencent.liteav.network.TXCStreamDownloader;
import com.tencent.liteav.renderer.VideoRenderer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each instance runs one start/stop session at a time. Sources given to the setters are held
 * through weak references, so a source that has been collected is skipped by collectStats and by
 * reportRealTimeInfo.
 */
public class LivePlayStatsCollection
{
    private final String                            tag        = "TXLivePlayStatsCollection";
    private String                                  streamUrl;
    private String                                  appVersion;
    private int                                     isP2p;
    private Context                                 context;
    /**
     * Minimum gap between status events. It starts at 5000, and after each status event it is
     * replaced by TXCDRApi.getStatusReportInterval(), with 5000 as the floor.
     */
    private int                                     statusIntervalMs;

    /**
     * Static, so every instance posts to the same single thread; the first constructor creates it
     * and this class never quits it.
     */
    private static HandlerThread                    handlerThread                   = null;

    /**
     * Set once the first-frame event is sent. It gates status reports, and at stop it chooses
     * between the stop event and the failure event.
     */
    private boolean                                 firstFrameReported;
    /**
     * Delay from stream start to first I-frame, computed in reportFirstFrame and reused unchanged
     * by the stop event.
     */
    private long                                    firstIFrameDelay;
    Handler                                         handler                        = null;
    private Runnable                                statsRunnable                  = null;
    private long                                    lastNotifyTime;                     // 上一次通知上层的时间戳
    private long                                    lastStatusReportTime;
    /**
     * Block count at the last status report, or -1 before the first one, so that reportStatus
     * sends 0 instead of a difference.
     */
    private long                                    lastBlockCount;

    // 实时播放数据统计
    private boolean                                 statsEnabled                   = false;        //是否开始统计
    private long                                    startTime                      = 0L;           //统计的起始时间，开始播放
    private long                                    jitterCacheSum                 = 0L;           //缓存的总和，用于计算缓存的平均值
    private long                                    maxJitterCache                 = 0L;           //缓存的最大值
    private long                                    jitterSampleCount              = 0L;           //上面求和的计数，用于计算缓存的平均值

    /**
     * All sources and the listener are weak, so each get() may return null and is checked before
     * use.
     */
    private WeakReference<TXCStreamDownloader>        downloaderRef;
    private WeakReference<VideoRenderer>       renderSourceRef;
    private WeakReference<CacheStatsProvider>  cacheSourceRef;
    private WeakReference<NotifyEventListener> listenerRef;
    private WeakReference<AudioStatsProvider> audioSourceRef;

    /**
     * Polling period for statsRunnable, also the delay before the first poll after start.
     */
    int                                             intervalMs                      = 1000;
    private boolean                                 started;
    /**
     * Tick of the previous poll; collectStats subtracts it from the current tick to get the
     * interval that rate values are divided by.
     */
    private long                                    lastStatsTick;
    /**
     * Guards values, previous, accumulated and started between stop on the caller thread and
     * collectStats on the looper thread.
     */
    private Object                                  lock;
    /**
     * Keyed by report field names. It holds numeric counters plus a few strings (token, server IP,
     * device info), read back through getIntValue, getLongValue or casts.
     */
    private HashMap                                 values;
    private HashMap                                 accumulated;
    private HashMap                                 previous;

    public LivePlayStatsCollection(Context context)
    {
        super();
        this.context = context;
        this.streamUrl = "";
        this.appVersion = "";
        this.isP2p = 0;
        this.statusIntervalMs = 5000; // 状态上报间隔时间
        if (handlerThread == null)
        {
            handlerThread = new HandlerThread("TXCLivePlayStats");
            handlerThread.start();
        }
        // Each instance gets its own Handler, so removeCallbacks in stop only drops this
        // instance's runnable even though the looper is shared.
        this.handler = new Handler(handlerThread.getLooper());
        statsRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // Fast exit without the lock; collectStats checks started again under the
                    // lock.
                    if (!started)
                        return;
                    collectStats();
                    synchronized (lock)
                    {
                        if (started)
                        {
                            // Removing before re-posting keeps at most one pending copy of this
                            // runnable.
                            handler.removeCallbacks(this);
                            handler.postDelayed(this, intervalMs);
                        }
                    }
                } catch (Exception e)
                {
                    // If collectStats throws, the message is logged and the post above is skipped,
                    // so this runnable schedules no further poll.
                    TXCLog.e(tag, "collectStats failed." + e.getMessage());
                }
            }
        };
        // started stays false until start(), so any run of the runnable before then returns at
        // once.
        this.started = false;
        this.lastStatsTick = 0;
        this.lock = new Object();
        // 用于存储与连接事件相关的对象。
        values = new HashMap(100);
        // 用于存储与连接事件相关的,连续变化中的长整型量(如:buffer那么字节数)的累计值。
        accumulated = new HashMap(100);
        // 用于存储与连接事件相关的对象,连续变化中的长整型量(如:buffer那么字节数)的前次值。
        previous = new HashMap(100);
    }

    public void setStreamUrl(String streamUrl)
    {
        // Read each time an event is built, so a later change only affects later events.
        this.streamUrl = streamUrl;
    }

    // 开始统计播放数据的接口
    public void setStatsEnabled(boolean enabled)
    {
        // Only gates jitter-cache sampling in collectStats and the summary in stop.
        // reportRealTimeInfo turns it off after sending, so it must be set again for each session
        // that should send a summary.
        statsEnabled = enabled;
    }

    public void setDownloader(TXCStreamDownloader downloader)
    {
        // Replacing the downloader mid-session makes accumulateDelta compare the new counters with
        // the old previous values; a lower counter is treated as a restart.
        downloaderRef = new WeakReference<TXCStreamDownloader>(downloader);
    }

    public void setRenderSource(VideoRenderer renderSource)
    {
        renderSourceRef = new WeakReference<VideoRenderer>(renderSource);
    }

    public void setCacheSource(CacheStatsProvider cacheSource)
    {
        cacheSourceRef = new WeakReference<CacheStatsProvider>(cacheSource);
    }

    public void setListener(NotifyEventListener listener)
    {
        listenerRef = new WeakReference<NotifyEventListener>(listener);
    }

    public void setAudioSource(AudioStatsProvider audioSource)
    {
        audioSourceRef = new WeakReference<AudioStatsProvider>(audioSource);
    }

    public void start()
    {
        // A second start only logs a warning; nothing is reset or re-posted.
        if (!this.started)
        {
            // The maps must exist before initBaseInfo writes into them.
            ensureMaps();
            initBaseInfo();
            // Wall-clock time, used only for the summary's start_time and total_time. The tick
            // fields below feed interval math.
            startTime = System.currentTimeMillis();
            lastNotifyTime = TXCTimeUtil.getTimeTick();
            lastStatsTick = TXCTimeUtil.getTimeTick();
            lastStatusReportTime = TXCTimeUtil.getTimeTick();
            firstFrameReported = false;
            // -1 marks "no status report yet" for reportStatus.
            lastBlockCount = -1;
            // The first poll comes after intervalMs; from then on the runnable re-posts itself.
            handler.postDelayed(statsRunnable, intervalMs);
            started = true;
        } else
        {
            TXCLog.w(tag, "had been started!");
        }
    }

    public void stop()
    {
        if (this.started)
        {
            // A session that never produced a first I-frame is reported as a start event with -1
            // timings instead of a stop event. Both reports read values, so they run before
            // clearMaps below.
            if (firstFrameReported)
            {
                synchronized (lock)
                {
                    reportPlayStop();
                }
            } else
            {
                TXCLog.e(tag, "play " + streamUrl + " failed");
                synchronized (lock)
                {
                    reportPlayFailed();
                }
            }
            synchronized (lock)
            {
                // Clearing started under the lock lets a poll already inside collectStats finish
                // first; later polls return early.
                started = false;
            }
            // Drops a pending poll; one already running sees started false and does not re-post.
            handler.removeCallbacks(statsRunnable);
            //日志上报
            if (statsEnabled)
            {
                // Runs outside the lock; it reads the downloader and renderer directly and uses
                // fields that clearMaps does not touch.
                reportRealTimeInfo();
            }
            synchronized (lock)
            {
                // The maps are cleared, not nulled. accumulateDelta therefore restarts from zero
                // previous values in the next session.
                clearMaps();
            }
        } else
        {
            TXCLog.w(tag, "had been stopped!");
        }
    }

    /**
     * Recreates only maps that are null; the constructor already creates all three.
     */
    private void ensureMaps()
    {
        // 用于存储与连接事件相关的对象。
        if (this.values == null)
            this.values = new HashMap(100);
        // 用于存储与连接事件相关的对象,连续变化中的长整型量(如:buffer那么字节数)的前次值。
        if (this.previous == null)
            this.previous = new HashMap(100);
        // 用于存储与连接事件相关的,连续变化中的长整型量(如:buffer那么字节数)的累计值。
        if (this.accumulated == null)
            this.accumulated = new HashMap(100);
    }

    private void clearMaps()
    {
        if (this.values != null)
            this.values.clear();
        if (this.previous != null)
            this.previous.clear();
        if (this.accumulated != null)
            this.accumulated.clear();
    }

    /**
     * Called from stop under the lock when no first-frame event was sent.
     */
    private void reportPlayFailed() {
        TXCDRExtInfo extInfo = new TXCDRExtInfo();
        extInfo.url = streamUrl;
        extInfo.report_common = false;
        extInfo.report_status = false;
        // The token comes from initBaseInfo at start, so every event of one session shares it.
        String token  = (String) this.values.get("token");
        // A failed start uses the same EVT_PLAY_START event as a success, with -1 in the dns,
        // connect, stream-begin, first-I-frame and first-frame fields and an empty server IP.
        TXCDRApi.InitEvent(this.context, token,
                DataReportDef.EVT_PLAY_START, DataReportDef.MODULE_LIVE_PLAY, extInfo);
        //u64_timestamp
        long ts = TXCTimeUtil.getUtcTimeTick();
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u64_timestamp", ts);
        //str_device_type
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "str_device_type",
                (String) this.values.get("str_device_type"));
        //u32_network_type
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_network_type",
                getIntValue("u32_network_type"));
        //u32_dns_time
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_dns_time", -1L);
        //u32_server_ip
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "u32_server_ip", "");
        //u32_connect_server_time
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_connect_server_time", -1L);
        //u32_stream_begin
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_stream_begin", -1L);
        //u32_first_i_frame
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_first_i_frame",
                -1L);
        //u32_first_frame_down
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_first_frame_down",
                -1L);
        // str_user_id
        // 用户帐号
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "str_user_id",
                (String) this.values.get("str_user_id"));
        //str_package_name
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "str_package_name",
                (String) this.values.get("str_package_name"));
        // str_app_version
        // app 版本
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "str_app_version",
                (String) this.appVersion);
        // dev_uuid
        // 设备唯一 ID
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "dev_uuid",
                (String) this.values.get("dev_uuid"));
        // u32_isp2p
        // 是否 P2P
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_isp2p",
                this.isP2p);
        TXCDRApi.nativeReportEvent(token,DataReportDef.EVT_PLAY_START);
    }


    /**
     * Called once per session from collectStats, under the lock, using the last download and
     * render stats stored in values.
     */
    private void reportFirstFrame() {
        TXCDRExtInfo extInfo = new TXCDRExtInfo();
        extInfo.url = streamUrl;
        extInfo.report_common = false;
        extInfo.report_status = false;
        String token  = (String) this.values.get("token");
        TXCDRApi.InitEvent(this.context, token,
                DataReportDef.EVT_PLAY_START, DataReportDef.MODULE_LIVE_PLAY, extInfo);
        //u64_timestamp
        long ts = TXCTimeUtil.getUtcTimeTick();
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START,
                "u64_timestamp", ts);
        //str_device_type
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "str_device_type",
                (String) this.values.get("str_device_type"));
        //u32_network_type
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_network_type",
                getIntValue("u32_network_type"));
        //u32_dns_time
        long dnsTime = getLongValue("u32_dns_time") == -1 ? -1
                : (getLongValue("u32_dns_time") - getLongValue("u64_timestamp"));
        // dnsTS and startTS are raw downloader timestamps. -1 is passed through unchanged;
        // otherwise the time is made relative to stream start, e.g. dnsTS 1200 and startTS 1000
        // give 200.
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START,
                "u32_dns_time", dnsTime);
        //u32_server_ip
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START, "u32_server_ip",
                (String)values.get("u32_server_ip"));
        //u32_connect_server_time
        long connectTime = getLongValue("u32_connect_server_time") == -1 ? -1
                : (getLongValue("u32_connect_server_time") - getLongValue("u64_timestamp"));
        // Same rule as the DNS time: -1 stays -1, otherwise connTS minus startTS.
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_connect_server_time",
                connectTime);
        //u32_stream_begin
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_stream_begin",
                -1L);
        //u32_first_i_frame
        firstIFrameDelay = (getLongValue("u32_first_i_frame") - getLongValue("u64_timestamp"));
        // Unlike the two fields above there is no -1 check. The difference is kept in
        // firstIFrameDelay so the stop event can send the same figure.
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_first_i_frame",
                firstIFrameDelay);
        //u32_first_frame_down
        long firstFrameDown = (getLongValue("u32_first_frame_down") - getLongValue("u64_timestamp"));
        // First downloaded video frame time relative to stream start; a missing key reads as 0.
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START, "u32_first_frame_down",
                firstFrameDown);
        // str_user_id
        // 用户帐号
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START,
                "str_user_id", (String) this.values.get("str_user_id"));
        //str_package_name
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START,
                "str_package_name", (String) this.values.get("str_package_name"));
        // str_app_version
        // app 版本
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START,
                "str_app_version", this.appVersion);
        // dev_uuid
        // 设备唯一 ID
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_START,
                "dev_uuid", (String) this.values.get("dev_uuid"));
        // u32_isp2p
        // 是否 P2P
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_START,
                "u32_isp2p", this.isP2p);
        // collectStats sets firstFrameReported right after this returns, so the event goes out
        // once per session.
        TXCDRApi.nativeReportEvent(token, DataReportDef.EVT_PLAY_START );
        TXCLog.w("TXLivePlayStatsCollection",
                "report evt 40101: " +
                        "token=" + token +
                        " u64_timestamp=" + ts +
                        " str_device_type="+ (String) this.values.get("str_device_type") +
                        " u32_network_type=" + getIntValue("u32_network_type")+
                        " u32_dns_time=" + dnsTime +
                        " u32_connect_server_time=" + connectTime +
                        " u32_server_ip=" + (String)values.get("u32_server_ip") +
                        " u32_first_frame_down=" + firstFrameDown +
                        " u32_first_i_frame=" + firstIFrameDelay +
                        " str_user_id="+ (String) this.values.get("str_user_id")+
                        " str_package_name=" + (String) this.values.get("str_package_name")+
                        " str_app_version="+ this.appVersion +
                        " dev_uuid="+ (String) this.values.get("dev_uuid") +
                        " u32_isp2p="+ this.isP2p
        );
    }

    /**
     * Called from stop under the lock, only after the first-frame event was sent. Every field
     * comes from the last poll; keys never filled read as 0.
     */
    private void reportPlayStop() {
        TXCDRExtInfo extInfo = new TXCDRExtInfo();
        extInfo.url = streamUrl;
        extInfo.report_common = false;
        extInfo.report_status = false;
        String token  = (String) this.values.get("token");
        TXCDRApi.InitEvent(this.context, token,
                DataReportDef.EVT_PLAY_STOP, DataReportDef.MODULE_LIVE_PLAY, extInfo);
        //u64_timestamp
        long ts = TXCTimeUtil.getUtcTimeTick();
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u64_timestamp", ts);
        //u32_result = nowtime-starttime
        long result = (TXCTimeUtil.getTimeTick() - getLongValue("u64_timestamp")) / 1000;
        // Current tick minus the downloader's startTS, divided by 1000; e.g. now 65000 and startTS
        // 5000 give 60. Without download stats startTS reads as 0.
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_result",
                result);
        //u32_avg_block_time
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_avg_block_time",
                getIntValue("u32_avg_block_time"));
        // str_app_version
        // app 版本
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_STOP, "str_app_version",
                (String) this.appVersion);
        // u32_isp2p
        // 是否 P2P
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_isp2p",
                this.isP2p);
        //u32_avg_load
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_avg_load",
                getIntValue("u32_avg_load"));
        //u32_load_cnt
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_load_cnt",
                getIntValue("u32_load_cnt"));
        //u32_max_load
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_max_load",
                getIntValue("u32_max_load"));
        //u32_first_i_frame
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_first_i_frame",
                firstIFrameDelay);
        //u32_speed_cnt
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_speed_cnt",
                getIntValue("u32_speed_cnt"));
        //u32_nodata_cnt
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STOP, "u32_nodata_cnt",
                getIntValue("u32_nodata_cnt"));
        TXCDRApi.nativeReportEvent(token,DataReportDef.EVT_PLAY_STOP);
        TXCLog.w("TXLivePlayStatsCollection",
                "report evt 40102: " +
                        "token=" + token +
                        " u64_timestamp=" + ts +
                        " u32_result=" + result +
                        " u32_avg_block_time="+ getIntValue("u32_avg_block_time") +
                        " u32_first_i_frame="+ firstIFrameDelay +
                        " str_app_version="+ this.appVersion +
                        " u32_isp2p="+ this.isP2p +
                        " u32_avg_load="+ getIntValue("u32_avg_load") +
                        " u32_load_cnt="+ getIntValue("u32_load_cnt") +
                        " u32_max_load="+ getIntValue("u32_max_load") +
                        " u32_speed_cnt="+ getIntValue("u32_speed_cnt") +
                        " u32_nodata_cnt="+ getIntValue("u32_nodata_cnt")
        );
    }

    /*
     * 播放状态上报
     */
    private void reportStatus() {
        // Only this event sets report_status to true; the start, stop and summary events leave it
        // false or unset.
        TXCDRExtInfo extInfo = new TXCDRExtInfo();
        extInfo.url =  streamUrl ;
        extInfo.report_common = false;
        extInfo.report_status = true;
        String token  = (String) this.values.get("token");
        TXCDRApi.InitEvent(this.context, token,
                DataReportDef.EVT_PLAY_STATUS, DataReportDef.MODULE_LIVE_PLAY, extInfo);
        //u32_avg_net_speed
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_avg_net_speed",
                getIntValue("u32_avg_net_speed"));
        //u32_fps
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_fps",
                getIntValue("u32_fps")/10);
        // u32_fps is stored times ten, hence the division above. The block count is sent as the
        // change since the previous status report: last 3 and now 7 send 4. The first report sends
        // 0, and so does a counter that went down.
        if(lastBlockCount == -1) {
                            /*
                             * 首次计入 Block 数,此时 AVG 值为0
                             */
            TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_avg_block_count",0L);
        }else if(getLongValue("u32_avg_block_count") >= lastBlockCount){
            TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_avg_block_count",
                    getLongValue("u32_avg_block_count")-lastBlockCount);
        }else{
            TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_avg_block_count",
                    0L);
        }
        // collectStats writes the same value again right after this returns.
        lastBlockCount = getLongValue("u32_avg_block_count");
        //u32_avg_cache_count
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_avg_cache_count",
                getIntValue("u32_avg_cache_count"));
        //u32_cpu_usage
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_cpu_usage",
                getIntValue("u32_cpu_usage"));
        //u32_app_cpu_usage
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_app_cpu_usage",
                getIntValue("u32_app_cpu_usage"));

        // str_app_version
        // app 版本
        TXCDRApi.txSetEventValue(token, DataReportDef.EVT_PLAY_STATUS, "str_app_version",
                this.appVersion);
        // u32_isp2p
        // 是否 P2P
        TXCDRApi.txSetEventIntValue(token, DataReportDef.EVT_PLAY_STATUS, "u32_isp2p",
                this.isP2p);
        TXCDRApi.nativeReportEvent(token,DataReportDef.EVT_PLAY_STATUS);
    }

    /**
     * Runs on the looper thread under the lock. A source is polled only if its reference is set
     * and still alive; otherwise its keys keep their last values or stay absent and read as 0.
     */
    final void collectStats() {
        synchronized (lock) {
            if (!started)
                return;
            if (null != downloaderRef) {
                TXCStreamDownloader downloader = downloaderRef.get();
                if (null != downloader) {
                    TXCStreamDownloader.DownloadStats stats = downloader.getDownloadStats();
                    // Interval since the previous poll, in TXCTimeUtil ticks. Both rate updates
                    // divide by it, and each skips its update when it is 0.
                    long tick = TXCTimeUtil.getTimeTick() - lastStatsTick;
                    updateDownloadStats(stats, tick);
                }
            }
            if (null != renderSourceRef) {
                VideoRenderer renderSource = renderSourceRef.get();
                if (null != renderSource) {
                    VideoRenderer.RenderStats stats = renderSource.getRenderStats();
                    long tick = TXCTimeUtil.getTimeTick() - lastStatsTick;
                    updateRenderStats(stats, tick);
                }
            }

            if (null != cacheSourceRef) {
                CacheStatsProvider cacheSource = cacheSourceRef.get();
                if (null != cacheSource) {
                    long cacheCount = cacheSource.getCacheCount();
                    // The cache count goes into values on every poll, but into the summary sums
                    // only while statsEnabled, so the summary average covers only the enabled
                    // period.
                    values.put("u32_avg_cache_count",cacheCount);
                    if(statsEnabled)
                    {
                        jitterSampleCount++;
                        jitterCacheSum+=cacheCount;
                        if(cacheCount > maxJitterCache)
                            maxJitterCache = cacheCount;
                    }
                }
            }

            if (null != audioSourceRef) {
                AudioStatsProvider audioSource = audioSourceRef.get();
                if (null != audioSource) {
                    values.put("CODEC_CACHE", audioSource.getCodecCacheSize());
                    updateJitterStats(audioSource.getJitterBufferReportInfo());
                }
            }

            // Stored as Long because buildNotifyBundle casts them to Long. It divides each by 10
            // before appending "%", so 235 is shown as 23.
            int[] cpu_info = DeviceUtil.getCpuUsage();
            values.put("u32_app_cpu_usage", (long) cpu_info[0]);
            values.put("u32_cpu_usage", (long) cpu_info[1]);

            if (null != listenerRef) {
                NotifyEventListener listener = listenerRef.get();
                if (null != listener) {
                    // At most one notification per 2000 ticks. lastNotifyTime starts at the start
                    // tick, so the first one comes on the first poll more than 2000 after start.
                    if (TXCTimeUtil.getTimeTick() > lastNotifyTime + 2000) {
                        listener.onNotifyEvent(15001, buildNotifyBundle());
                        lastNotifyTime = TXCTimeUtil.getTimeTick();
                    }
                }
            }

            // A nonzero first I-frame time from the renderer signals that playback began. The
            // first-frame event is sent once and flips firstFrameReported.
            if (!this.firstFrameReported && getLongValue("u32_first_i_frame") != 0) {
                reportFirstFrame();
                this.firstFrameReported = true;
            }

            if (this.firstFrameReported) {
                // Status events start only after the first frame and are at least statusIntervalMs
                // apart, measured from lastStatusReportTime, which starts at the start tick.
                if(TXCTimeUtil.getTimeTick() > (this.lastStatusReportTime + this.statusIntervalMs)){
                    this.reportStatus();
                    this.lastBlockCount = getLongValue("u32_avg_block_count");
                    // The server-supplied interval is floored at 5000.
                    this.statusIntervalMs = TXCDRApi.getStatusReportInterval();
                    if(this.statusIntervalMs < 5000)
                        this.statusIntervalMs = 5000;
                    this.lastStatusReportTime = TXCTimeUtil.getTimeTick();
                }
            }
        }

        // The early return inside the lock skips this, so the tick only advances after a real
        // poll, and the next interval is measured from here.
        this.lastStatsTick = TXCTimeUtil.getTimeTick();
    }

    /**
     * Built on the looper thread right after the CPU values are stored, so the Long casts below
     * find their keys.
     */
    private Bundle buildNotifyBundle() {
        Bundle bundle = new Bundle();
        // onPlayEvent 应答参数
        // 当前的CPU使用率
        CharSequence cpuUsage = "" + ((Long) this.values.get("u32_app_cpu_usage")).intValue()
                / 10 + "/" + ((Long) this.values.get("u32_cpu_usage")).intValue()
                / 10 + "%";
        // Integer division drops the fraction: 235 and 1000 give "23/100%".
        bundle.putCharSequence("CPU_USAGE", cpuUsage);
        // 当前视频宽度
        bundle.putInt("VIDEO_WIDTH",
                getIntValue("VIDEO_WIDTH"));
        // 当前视频高度
        bundle.putInt("VIDEO_HEIGHT",
                getIntValue("VIDEO_HEIGHT"));
        // 当前的网络流速
        int speed = getIntValue("u32_avg_net_speed");
        // Total of the audio and video deltas, in the same units as the two bitrates.
        bundle.putInt("NET_SPEED", speed);
        // 当前视频帧率
        bundle.putInt("VIDEO_FPS", getIntValue("u32_fps") / 10);
        // 丢帧数
        bundle.putInt("DROP_SIZE", getIntValue("video_drop"));
        // 当前视频码率
        bundle.putInt("VIDEO_BITRATE",
                getIntValue("u32_avg_video_bitrate"));
        // 当前音频码率
        bundle.putInt("AUDIO_BITRATE",
                getIntValue("u32_avg_audio_bitrate"));
        // 解码器 cache 大小
        bundle.putInt("CODEC_CACHE",
                getIntValue("CODEC_CACHE"));
        // 缓存大小
        bundle.putInt("CACHE_SIZE",
                getIntValue("u32_avg_cache_count"));

        // 当前服务器IP
        bundle.putCharSequence("SERVER_IP",
                (String) this.values.get("u32_server_ip"));
        // SERVER_IP is null until the downloader has been polled.
        return bundle;
    }

    /**
     * Runs on every start, so each session gets a fresh token and the current network type.
     */
    private void initBaseInfo() {
            this.values.put("str_user_id",
                    DeviceUtil.getUserId(this.context));
            this.values.put("str_device_type",
                    DeviceUtil.getDeviceType());
            this.values.put("str_device_type",
                    DeviceUtil.getDeviceType());
            this.values.put("u32_network_type",
                    DeviceUtil.getNetworkType(this.context));
            // This token ties together the start, status and stop events of one session.
            this.values.put("token",  DeviceUtil.createToken());
            this.values.put("str_package_name",
                    DeviceUtil.getPackageName(this.context));
            this.values.put("dev_uuid",
                    DeviceUtil.getDeviceUuid(this.context));
    }

    private void updateDownloadStats(TXCStreamDownloader.DownloadStats stats,
                                     long tick) {
        // A zero tick would divide by zero and null stats carry nothing, so both leave the
        // previous values in place.
        if ((stats != null) && (tick != 0)) {
            long audioBytes = accumulateDelta("u32_avg_audio_bitrate",
                    stats.afterParseAudioBytes);
            // Multiplying before dividing keeps integer precision. With tick in milliseconds this
            // is kilobits per second: 12800 bytes in 1000 give 8*12800*1000/1024/1000 = 100.
            long audioBitrate = 8 * audioBytes * 1000 / 1024 / tick;
            this.values.put("u32_avg_audio_bitrate", audioBitrate);
            long videoBytes = accumulateDelta("u32_avg_video_bitrate",
                    stats.afterParseVideoBytes);
            long videoBitrate = 8 * videoBytes * 1000 / 1024 / tick;
            this.values.put("u32_avg_video_bitrate", videoBitrate);
            // Uses the two deltas already taken rather than the counters, so it equals audio plus
            // video up to rounding.
            long netSpeed = 8 * (audioBytes + videoBytes) * 1000 / 1024
                    / tick;
            this.values.put("u32_avg_net_speed", netSpeed);
            // Raw downloader timestamps; reportFirstFrame turns them into delays relative to
            // startTS.
            this.values.put("u32_server_ip", stats.serverIP);
            this.values.put("u32_dns_time", stats.dnsTS);
            this.values.put("u32_connect_server_time", stats.connTS);
            this.values.put("u64_timestamp", stats.startTS);
            this.values.put("u32_first_frame_down", stats.firstVideoTS);
        }
    }

    private void updateJitterStats(TXAudioJitterBufferReportInfo statsReportInfo) {
        if (null != statsReportInfo) {
            // Average time per load, with 0 when there were no loads so there is no division by
            // zero. The counts are stored raw for the stop event.
            long avgTime = (statsReportInfo.mLoadCnt == 0) ? 0
                    : statsReportInfo.mLoadTime / statsReportInfo.mLoadCnt;
            this.values.put("u32_avg_load", avgTime);
            this.values.put("u32_load_cnt", statsReportInfo.mLoadCnt);
            this.values.put("u32_max_load", statsReportInfo.mLoadMaxTime);
            this.values.put("u32_speed_cnt", statsReportInfo.mSpeedCnt);
            this.values.put("u32_nodata_cnt", statsReportInfo.mNoDataCnt);
        }
    }

    private void updateRenderStats(VideoRenderer.RenderStats stats, long tick) {
        if ((stats != null) && (tick != 0)) {
            long delta = accumulateDelta("u32_fps",stats.renderFrameCount);
            // Frames per second times ten, keeping one decimal in an integer: 25 frames in 1000
            // give 250, and readers divide by 10.
            long fps = 10L * delta * 1000 / tick;
            this.values.put("u32_fps", fps);
            // Stays 0 until the renderer sees an I-frame; collectStats uses a nonzero value as the
            // first-frame trigger.
            this.values.put("u32_first_i_frame", stats.firstIFrameTime);
            this.values.put("u32_avg_block_count", stats.blockCount);
            this.values.put("u32_avg_block_time", stats.blockDuration);
            this.values.put("VIDEO_WIDTH", (long) stats.width);
            this.values.put("VIDEO_HEIGHT", (long) stats.height);
        }
    }

    /**
     * Returns how much a growing counter rose since the previous call for the same key. Both maps
     * start at 0 per key, so the first call returns the full value. If the counter falls, as after
     * a source restart, the new value counts as the growth: previous 800 then 100 returns 100 and
     * adds 100 to accumulated, while previous 500 then 800 returns 300.
     */
    private long accumulateDelta(String key, long val) {
        long delta = 0;
        if (!this.accumulated.containsKey(key)) {
            this.accumulated.put(key, Long.valueOf(0));
        }

        if (!this.previous.containsKey(key)) {
            this.previous.put(key, Long.valueOf(0));
        }

        long last = ((Long) this.previous.get(key)).longValue();
        if (last > val) {
            long accu = ((Long) this.accumulated.get(key)).longValue();
            accu += val;
            this.accumulated.put(key, accu);
            delta = val;
            this.previous.put(key, val);
        } else {
            delta = val - last;
            this.previous.put(key, val);
        }
        return delta;
    }

    /**
     * Missing keys read as 0. Any Number is accepted, so values stored as Long or Integer both
     * work.
     */
    private int getIntValue(String key) {
        Number val = (Number) this.values.get(key);
        return (val != null) ? val.intValue() : 0;
    }

    /**
     * Same lookup as getIntValue without narrowing, for timestamps and counters beyond int range.
     */
    private long getLongValue(String key) {
        Number val = (Number) this.values.get(key);
        return (val != null) ? val.longValue() : 0;
    }

    // 上报实时播放统计数据
    private void reportRealTimeInfo() {
        // startTime is set by start and zeroed at the end of this method, so the summary is sent
        // at most once per session.
        if(startTime!=0L)// 未开始统计时不上报
        {
            //信息列表
            Map<String, String> map = new HashMap<String, String>();

            // Fields default to empty strings and 0, so the summary is still sent when the
            // downloader is gone or has no info.
            TXCStreamDownloader.RealTimeStreamInfo streamInfo = null;
            //流地址、流ID、Bizid、错误
            String url = "", streamId = "", bizId = "", errInfo = "";
            boolean nIsP2pChannel = false;
            int errCode = 0;
            //下载连接信息 URL
            if((this.downloaderRef != null))
            {
                TXCStreamDownloader tmpDownload = downloaderRef.get();
                if(null != tmpDownload)
                {
                    streamInfo = tmpDownload.getRealTimeStreamInfo();
                    if( null != streamInfo)
                    {
                        url        = streamInfo.streamUrl;
                        streamId   = streamInfo.streamId;
                        bizId      = streamInfo.bizId;
                        errCode    = streamInfo.errCode;
                        errInfo    = streamInfo.errInfo;
                        nIsP2pChannel = streamInfo.isP2p;
                    }
                }
            }
            map.put("stream_url", url);
            map.put("stream_id", streamId);
            map.put("bizid",    bizId);
            map.put("err_code", String.valueOf(errCode));
            map.put("err_info", errInfo);
            // "2" for a P2P channel, "1" otherwise.
            map.put("channel_type", nIsP2pChannel ? "2" : "1");

            //开播时间结束时间，直播时长
            long endTime = System.currentTimeMillis();
            long durance = endTime - startTime;
            // Device-local time with milliseconds; total_time below is the wall-clock span in
            // milliseconds.
            map.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(startTime)));
            map.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(endTime)));
            map.put("total_time", String.valueOf(durance));

            //卡顿次数、卡顿最大时长、卡顿平均时长
            long max = 0,avg = 0, sum = 0, count = 0;
            if(this.renderSourceRef != null)
            {
                VideoRenderer renderSource = renderSourceRef.get();
                if(renderSource != null)
                {
                    VideoRenderer.RenderStats state = renderSource.getRenderStats();
                    if(state != null)
                    {
                        count = state.blockTimes;
                        sum = state.blockDuration;
                        max = state.maxBlockDuration;
                    }
                }
            }
            // Average block duration per block, with 0 when there were none: 3 blocks totalling
            // 900 give 300.
            avg = count==0?0:(sum/count);
            map.put("block_count",          String.valueOf(count));
            map.put("block_duration_max",   String.valueOf(max));
            map.put("block_duration_avg",   String.valueOf(avg));

            //缓存最大和平均缓存
            avg = jitterSampleCount==0L?0:(jitterCacheSum/jitterSampleCount);
            // The average covers only samples taken while statsEnabled, e.g. 10 samples summing
            // 400 give 40.
            map.put("jitter_cache_max", String.valueOf(maxJitterCache));
            map.put("jitter_cache_avg", String.valueOf(avg));

            // The summary uses a new token of its own, not the session token in values.
            String token = TXCDRApi.txCreateToken();
            int cmd_flow_live_status_1012 = DataReportDef.EVT_REALTIME_PLAY_INFO;
            int cmd_webview_collection   = DataReportDef.MODULE_REALTIME_INFO;
            TXCDRExtInfo extInfo = new TXCDRExtInfo();
            extInfo.command_id_comment = "LINKMIC";
            TXCDRApi.InitEvent(context, token, cmd_flow_live_status_1012, cmd_webview_collection, extInfo);

            Iterator iter = map.entrySet().iterator();
            while ( iter.hasNext() ) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                TXCLog.e(tag, "RealTimePlayStatisticInfo: " + key + " = " + val);
                // Every entry is logged, but entries with an empty key or a null value are not
                // sent; values copied from streamInfo may be null.
                if((key!=null)&&(key.length()>0) && (val != null) )
                {
                    TXCDRApi.txSetEventValue(token, cmd_flow_live_status_1012,key,val);
                }
            }
            TXCDRApi.nativeReportEvent(token, cmd_flow_live_status_1012);

            // Resetting these ends this summary. Another one needs statsEnabled set again and a
            // new start to set startTime.
            statsEnabled   = false;
            startTime      = 0L;   //这样表明此次统计已经结束，无需再次上传
            jitterSampleCount  = 0L;
            jitterCacheSum = 0L;
            maxJitterCache = 0L;
        }
    }
}

/*
 * A plain stand-in for the speaker's camera monitor (the speaker is a device, not rebuilt), the
 * speaker's answers to the monitor's data points. 100008 starts a monitor: the speaker pushes its
 * video and gives the stream addresses with event 1002 ({"app_pull_url", "app_push_url",
 * "dev_pull_url", "dev_push_url", "dev_push_event"}), or event -1301 while someone else watches;
 * 100009 makes it pull the app's stream (talk back); 100017 "1"/"0" opens and closes its speaker
 * for the talk; 100006 sets the video quality "1" to "3" and answers the quality it has (an empty
 * value only asks); 100010 stops the monitor. No video is sent (live video is not rebuilt).
 */
package com.tencent.device.JNICallCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class SpeakerCamera implements Speaker.Answer {

    static final int[] PROPERTY_IDS = {100006, 100008, 100009, 100010, 100017};
    private static final String DEFAULT_QUALITY = "2";
    private static final int EVENT_PUSHING = 1002;
    private static final int EVENT_OCCUPIED = -1301;

    /** One speaker's camera: who watches it (a tiny id, -1 for someone outside), what it does. */
    private static final class Camera {
        long watcher;
        boolean pulling;
        boolean talking;
        String quality = DEFAULT_QUALITY;
    }

    private static final Map<Long, Camera> cameras = new HashMap<Long, Camera>();

    /** Someone else starts watching the speaker's camera, so it is occupied for the app. */
    public static synchronized void watchElsewhere(long din) {
        camera(din).watcher = -1L;
    }

    /** Whether the app's account watches the speaker's camera now. */
    public static synchronized boolean isWatchedByApp(long din) {
        long watcher = camera(din).watcher;
        return watcher != 0L && watcher == PlatformState.selfTinyId();
    }

    /** Whether the speaker pulls the app's stream and plays it aloud now (talk back). */
    public static synchronized boolean isTalking(long din) {
        Camera camera = camera(din);
        return camera.pulling && camera.talking;
    }

    public static synchronized String quality(long din) {
        return camera(din).quality;
    }

    static synchronized void reset() {
        cameras.clear();
    }

    @Override
    public DataPoint[] answer(long din, DataPoint dataPoint) {
        String value;
        try {
            value = take(din, dataPoint.mProperityId, dataPoint.mValue == null ? "" : dataPoint.mValue);
        } catch (JSONException e) {
            return null;
        }
        return new DataPoint[]{new DataPoint("set_data_point", dataPoint.mProperityId, "string", value)};
    }

    private static synchronized String take(long din, int id, String value) throws JSONException {
        Camera camera = camera(din);
        long viewer = PlatformState.selfTinyId();
        if (id == 100008) {
            if (camera.watcher != 0L && camera.watcher != viewer) {
                return new JSONObject().put("dev_push_event", EVENT_OCCUPIED).toString();
            }
            camera.watcher = viewer;
            String device = "rtmp://127.0.0.1/live/" + din + "_device";
            String app = "rtmp://127.0.0.1/live/" + din + "_app_" + viewer;
            return new JSONObject().put("app_pull_url", device).put("app_push_url", app)
                    .put("dev_pull_url", app).put("dev_push_url", device)
                    .put("dev_push_event", EVENT_PUSHING).toString();
        }
        if (id == 100006) {
            if (value.matches("[123]")) {
                camera.quality = value;
            }
            return camera.quality;
        }
        if (camera.watcher != viewer) {
            return "-1";
        }
        if (id == 100009) {
            camera.pulling = true;
        } else if (id == 100017) {
            camera.talking = "1".equals(value);
        } else {
            camera.watcher = 0L;
            camera.pulling = false;
            camera.talking = false;
        }
        return "0";
    }

    private static Camera camera(long din) {
        Camera camera = cameras.get(din);
        if (camera == null) {
            camera = new Camera();
            cameras.put(din, camera);
        }
        return camera;
    }
}

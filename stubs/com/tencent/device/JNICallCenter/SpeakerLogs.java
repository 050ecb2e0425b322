/*
 * A plain stand-in for the speaker's log upload (the speaker is a device, not rebuilt), the
 * speaker's answer to data point 100005: asked with "start,end" in milliseconds since 1970, it
 * uploads its logs of that window and answers "true,0"; it answers "false,1" to a request it
 * can't read and "false,2" to a window that doesn't end after it starts. uploads() shows the
 * windows that each speaker uploaded.
 */
package com.tencent.device.JNICallCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpeakerLogs implements Speaker.Answer {

    static final int PROPERTY_ID = 100005;
    private static final int ERR_UNREADABLE = 1;
    private static final int ERR_EMPTY_WINDOW = 2;

    private static final Map<Long, List<long[]>> uploads = new HashMap<Long, List<long[]>>();

    /** The windows {start, end} that the speaker with this din uploaded, oldest first. */
    public static synchronized List<long[]> uploads(long din) {
        List<long[]> list = uploads.get(din);
        return list == null ? new ArrayList<long[]>() : new ArrayList<long[]>(list);
    }

    static synchronized void reset() {
        uploads.clear();
    }

    @Override
    public DataPoint[] answer(long din, DataPoint dataPoint) {
        return new DataPoint[]{new DataPoint("set_data_point", PROPERTY_ID, "string", upload(din, dataPoint.mValue))};
    }

    private static synchronized String upload(long din, String window) {
        String[] bounds = window == null ? new String[0] : window.split(",");
        long start;
        long end;
        try {
            start = Long.parseLong(bounds[0].trim());
            end = Long.parseLong(bounds[1].trim());
        } catch (RuntimeException e) {
            return "false," + ERR_UNREADABLE;
        }
        if (bounds.length != 2) {
            return "false," + ERR_UNREADABLE;
        }
        if (end <= start) {
            return "false," + ERR_EMPTY_WINDOW;
        }
        if (!uploads.containsKey(din)) {
            uploads.put(din, new ArrayList<long[]>());
        }
        uploads.get(din).add(new long[]{start, end});
        return "true,0";
    }
}

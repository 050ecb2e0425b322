/*
 * A plain stand-in for the speaker itself (a device, not rebuilt), on the platform stand-in: it
 * takes the data points that the app sends it and, where it has an answer for a property id,
 * acknowledges with the answer's data points, as the speaker's firmware would through the
 * platform. Each kind of data point that a job sends has its own answer, registered below.
 */
package com.tencent.device.JNICallCenter;

import java.util.HashMap;
import java.util.Map;

public final class Speaker {

    /** The speaker's answer to one data point: the data points it acknowledges with, or null. */
    public interface Answer {
        DataPoint[] answer(long din, DataPoint dataPoint);
    }

    private static final Map<Integer, Answer> answers = new HashMap<Integer, Answer>();

    static {
        // the answers, by property id:
        answers.put(SpeakerInfo.PROPERTY_ID, new SpeakerInfo());
        answers.put(SpeakerPhotos.PROPERTY_ID, new SpeakerPhotos()); for (int id : SpeakerCamera.PROPERTY_IDS) answers.put(id, new SpeakerCamera());
        PlatformMusic.registerAnswers(answers);
        answers.put(SpeakerLogs.PROPERTY_ID, new SpeakerLogs());
    }

    private Speaker() {
    }

    /** The speaker's acknowledgement of a data point, or null when it sends none. */
    static DataPoint[] take(long din, DataPoint dataPoint) {
        Answer answer = answers.get(dataPoint.mProperityId);
        return answer == null ? null : answer.answer(din, dataPoint);
    }
}

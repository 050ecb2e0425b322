/*
 * Contract for a microphone capture source: start with a format, source and weakly held frame
 * callback, stop to release, and mute.
 */
package com.tencent.liteav.audio.impl.recorder;

import android.content.Context;

import com.tencent.liteav.audio.AudioDataCallback;

import java.lang.ref.WeakReference;

public interface AudioRecorder {
    public void start(Context context, int sampleRate, int channelCount, int bitsPerSample, int source, WeakReference<AudioDataCallback> cb);
    public void stop();
    public void setMuted(boolean mute);
}

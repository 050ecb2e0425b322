/*
 * Plays an audio waveform built by TencentIMEngine from Wi-Fi SSID, password, IP and port values,
 * and loops it on a background thread until stopAudioTrack clears the loop flag. initAudioPlayer
 * picks the first listed sample rate for which an AudioTrack can be built. It stores the track and
 * its minimum buffer size in fields that startVoiceLink then reads, so this state is shared
 * between the caller and the playback thread. Static helpers report headset and music-stream
 * volume state, and getGifDrawable copies a bundled GIF asset and loads it as a drawable.
 */
package com.tencent.device.appsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.mobileqq.utils.QLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

public class VoiceLinkHelper {

    static final String TAG = VoiceLinkHelper.class.getSimpleName();
    AudioTrack mAudioTrack;
    int mBufferSize = 0;
    /**
     * Volatile because the playback thread reads it while stopAudioTrack sets it from another
     * thread. It is checked between passes and also between chunk writes.
     */
    volatile boolean mLoopPlay = false;
    /**
     * Tried in this order, highest rate first; the first rate that yields a usable AudioTrack
     * wins.
     */
    private int mSampleRateInHz[] = {
            48000, 44100, 16000, 8000
    };

    public VoiceLinkHelper() {
    }

    public void startVoiceLink(final byte[] ssid, final byte[] pass, final int ip, final short port) {
        (new Thread() {
            public void run() {
                int sampleRate = initAudioPlayer();
                // initAudioPlayer leaves mBufferSize at 0 when no rate works, so a positive value
                // here means mAudioTrack was created.
                if (mBufferSize > 0) {
                    // getMinBufferSize reports bytes, and 16-bit mono holds two bytes per sample,
                    // so halving gives the number of shorts per write; e.g. 3840 bytes gives
                    // chunks of 1920 samples.
                    mBufferSize = mBufferSize / 2;
                    short tmpWavData[] = TencentIMEngine.convertMsg2Voice(ssid, pass, ip, port, sampleRate);
                    if (tmpWavData != null && tmpWavData.length != 0) {
                        if (QLog.isColorLevel()) {
                            QLog.d(VoiceLinkHelper.TAG, 2, "wav length=" + tmpWavData.length + ",bufferSize=" + mBufferSize
                                    + ",sampleRate=" + sampleRate);
                        }
                        try {
                            // If play fails, the track is released and the thread ends without
                            // looping.
                            mAudioTrack.play();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            mAudioTrack.release();
                            return;
                        }
                        mLoopPlay = true;
                        for (; mLoopPlay; ) {
                            // Writes the whole waveform in chunks of mBufferSize samples, with a
                            // shorter last chunk; e.g. 5000 samples with chunk 1920 write 1920,
                            // 1920, then 1160. A stop request takes effect at the next chunk, not
                            // only at the end of a pass.
                            for (int offset = 0; offset < tmpWavData.length && mLoopPlay; ) {
                                if (tmpWavData.length - offset >= mBufferSize) {
                                    mAudioTrack.write(tmpWavData, offset, mBufferSize);
                                    offset += mBufferSize;
                                    continue;
                                }
                                mAudioTrack.write(tmpWavData, offset, tmpWavData.length - offset);
                                offset = tmpWavData.length;
                            }

                            try {
                                // One-second pause between repeats of the waveform; an interrupt
                                // only cuts the pause short.
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            mAudioTrack.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        // Release runs whether or not stop succeeded, so the track is freed after
                        // playing.
                        mAudioTrack.release();
                        return;
                    }
                    // Reached when the engine returns null or no samples; the track built by
                    // initAudioPlayer is still released.
                    mAudioTrack.release();
                }
            }

        }).start();
    }

    /**
     * 依次尝试各采样率创建 AudioTrack，返回成功的采样率，全部失败返回 0
     */
    final int initAudioPlayer() {
        for (int i = 0; i < mSampleRateInHz.length; i++) {
            // A non-positive result means this rate and format cannot be used, so the next rate is
            // tried.
            mBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz[i], AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (mBufferSize > 0) {
                try {
                    // The track's buffer is twice the minimum size. On IllegalArgumentException,
                    // mBufferSize is reset so a failed rate does not look like success to the
                    // caller.
                    mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRateInHz[i], AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize * 2, AudioTrack.MODE_STREAM);
                } catch (IllegalArgumentException e) {
                    mBufferSize = 0;
                    continue;
                }
                return mSampleRateInHz[i];
            }
            mBufferSize = 0;
        }
        return 0;
    }

    public void stopAudioTrack() {
        // Only clears the flag; the playback thread then stops and releases the track itself.
        mLoopPlay = false;
    }

    public static boolean isWiredHeadsetOn(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    public static int getStreamVolume(Context context) {
        // Reads STREAM_MUSIC, the same stream the playback track is created on.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 将 gif 资源复制到应用目录，并返回该 gif 的 GifDrawable
     */
    public Drawable getGifDrawable(Context context) {
        FileOutputStream fss = null;
        InputStream is = null;
        try {
            try {
                is = context.getAssets().open("tdr_voice_smartlink.gif");
                fss = context.openFileOutput("tdr_voice_smartlink.gif", Context.MODE_PRIVATE);
                // Copies in 1 MiB blocks until read reports end of stream.
                byte[] buffer = new byte[1024 * 1024];
                int len = -1;
                while ((len = is.read(buffer)) > 0) {
                    fss.write(buffer, 0, len);
                }
                fss.flush();
                // The finally block still closes both streams after this return; any IOException
                // leads to a null result instead.
                return new GifDrawable(context.getAssets(), "tdr_voice_smartlink.gif");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fss != null) {
                try {
                    fss.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}

/*
 * Stand-in for com.tencent.lyric.widget.d of the maker's lyric library, which is not available
 * (its names are the shortened ones the app calls): drives a lyric view by the play position. It
 * keeps a clock of the song's position that, while it runs, moves the highlighted line on.
 */
package com.tencent.lyric.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.lyric.b.a;

public class d {
    private static final long TICK_MILLIS = 100;

    private final LyricViewInternal view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long basePosition;
    private long baseTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            view.setCurrentTime(position());
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public d(LyricViewDetail lyricView) {
        view = lyricView.getLyricViewInternal();
    }

    public d(LyricViewSingleLine lyricView) {
        view = lyricView.getLyricViewInternal();
    }

    /** Shows lyric, at the current position. */
    public void a(a lyric) {
        view.setLyric(lyric);
        view.setCurrentTime(position());
    }

    /** Runs (true) or holds (false) the clock at the current position. */
    public void a(boolean run) {
        if (run) {
            a((int) position());
        } else {
            b();
        }
    }

    /** Runs the clock from positionMillis. */
    public void a(int positionMillis) {
        b(positionMillis);
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    /** Moves the clock to positionMillis, running or not. */
    public void b(int positionMillis) {
        basePosition = positionMillis;
        baseTime = SystemClock.uptimeMillis();
        view.setCurrentTime(positionMillis);
    }

    /** Holds the clock where it is. */
    public void b() {
        basePosition = position();
        baseTime = SystemClock.uptimeMillis();
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Whether the clock runs. */
    public boolean c() {
        return running;
    }

    private long position() {
        return running ? basePosition + SystemClock.uptimeMillis() - baseTime : basePosition;
    }
}

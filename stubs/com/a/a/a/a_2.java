/*
 * Stand-in for com.a.a.a.a_2, a downloader library that the app names only by shortened names (so
 * no registry can serve it), called as a_2.d().a(url).a().b(callback): a GET of url whose body is
 * written to the callback's file, done with OkHttp. The body goes to a temporary file first, so a
 * failed download leaves an earlier file as it was.
 */
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.b.c;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class a_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;

    /** A new GET request. */
    public static a_2 d() {
        return new a_2();
    }

    /** Sets the URL. */
    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    /** The request, ready to run. */
    public Download a() {
        return new Download(new Request.Builder().url(url).build());
    }

    public static class Download {
        private final Request request;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Download(Request request) {
            this.request = request;
        }

        /** Runs the download in the background and tells callback how it ended. */
        public void b(final c callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    File file = callback.getDestFile();
                    File part = new File(file.getPath() + ".part");
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + request.url());
                        }
                        File dir = file.getParentFile();
                        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                            throw new IOException("cannot create " + dir);
                        }
                        BufferedSink sink = Okio.buffer(Okio.sink(part));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                        if (!part.renameTo(file)) {
                            throw new IOException("cannot write " + file);
                        }
                    } catch (IOException e) {
                        part.delete();
                        fail(callback, call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    final File done = file;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(done, 0);
                        }
                    });
                }
            });
        }

        private void fail(final c callback, final Call call, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}

/*
 * Stand-in for com.tencent.lyric.c.d of the maker's lyric library, which is not available (its
 * names are the shortened ones the app calls): reads a lyric in LRC text, lines such as
 * "[01:02.50]words", a line may carry several time tags; tags that are no time (title, artist
 * ...) are skipped. A text without any time tag gives its lines, all at time 0.
 */
package com.tencent.lyric.c;

import com.tencent.lyric.b.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class d {
    private static final Pattern TAG = Pattern.compile("\\[([^\\]]*)\\]");
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+)(?:[.:](\\d+))?");

    /** Parses text; the flag asks for the maker's encrypted format, which the stand-in does not read. */
    public static a a(String text, boolean encrypted) {
        a lyric = new a();
        if (text == null) {
            return lyric;
        }
        boolean timed = false;
        for (String line : text.split("\r?\n|\r")) {
            Matcher tag = TAG.matcher(line);
            int end = 0;
            int found = 0;
            long[] starts = new long[line.length()];
            while (tag.find() && tag.start() == end) {
                end = tag.end();
                Matcher time = TIME.matcher(tag.group(1));
                if (time.matches()) {
                    starts[found++] = toMillis(time);
                }
            }
            String words = line.substring(end).trim();
            for (int i = 0; i < found; i++) {
                lyric.addLine(starts[i], words);
            }
            timed |= found > 0;
        }
        if (!timed) {
            for (String line : text.split("\r?\n|\r")) {
                if (!line.trim().isEmpty() && !TAG.matcher(line.trim()).lookingAt()) {
                    lyric.addLine(0, line.trim());
                }
            }
        }
        return lyric;
    }

    private static long toMillis(Matcher time) {
        long millis = (Long.parseLong(time.group(1)) * 60 + Long.parseLong(time.group(2))) * 1000;
        String fraction = time.group(3);
        if (fraction != null) {
            millis += Math.round(Long.parseLong(fraction) * 1000 / Math.pow(10, fraction.length()));
        }
        return millis;
    }
}

/*
 * Stand-in for com.tencent.lyric.b.a of the maker's lyric library, which is not available (its
 * names are the shortened ones the app calls): a lyric, its lines with their start times.
 */
package com.tencent.lyric.b;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<Long> times = new ArrayList<Long>();
    private final List<String> texts = new ArrayList<String>();

    /** Adds a line that starts at timeMillis; lines are kept in order of time. */
    public void addLine(long timeMillis, String text) {
        int i = times.size();
        while (i > 0 && times.get(i - 1) > timeMillis) {
            i--;
        }
        times.add(i, timeMillis);
        texts.add(i, text);
    }

    public int size() {
        return texts.size();
    }

    public String textOf(int index) {
        return texts.get(index);
    }

    /** The line sung at timeMillis: the first of the latest lines that start by then; -1 before the first. */
    public int indexAt(long timeMillis) {
        int index = -1;
        for (int i = 0; i < times.size() && times.get(i) <= timeMillis; i++) {
            if (i == 0 || !times.get(i).equals(times.get(i - 1))) {
                index = i;
            }
        }
        return index;
    }
}

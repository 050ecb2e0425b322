/*
 * Accumulates log strings in a ConcurrentLinkedQueue with an atomic running character total, so
 * producers can append while another thread drains the buffer. writeTo copies chunks through a
 * caller-supplied char array, writing each time the array fills, then any remainder, then
 * flushing. clear empties the queue and resets the count.
 */
package com.tencent.qspeakerclient.util.logging;

import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {

    private ConcurrentLinkedQueue<String> chunks = null;
    private AtomicInteger totalLength = null;

    public LogBuffer() {
        chunks = new ConcurrentLinkedQueue<String>();
        totalLength = new AtomicInteger(0);
    }

    public int append(String message) {
        chunks.add(message);

        // Returns the new total length so callers can decide when to drain. A null message throws,
        // because ConcurrentLinkedQueue rejects null elements.
        return totalLength.addAndGet(message.length());
    }

    public void writeTo(Writer writer, char[] tmp) {
        // Nothing is written when the writer or scratch array is missing or the array has no room.
        if (writer == null || tmp == null || tmp.length == 0) {
            return;
        }

        final int bufLength = tmp.length;
        int bufIndex = 0;
        try {
            // The queue iterator is weakly consistent, so chunks appended during writeTo may or
            // may not be included.
            Iterator<String> iter = iterator();

            for (; iter.hasNext(); ) {
                String chunk = iter.next();

                int left = chunk.length();
                int readPos = 0;

                // A chunk can span several writes. For example, with an 8-char array and chunks
                // "abcde" then "fghijk", the second chunk fills the last 3 slots and triggers a
                // write. Its other 3 chars are then written after the loop.
                while (left > 0) {
                    int space = bufLength - bufIndex;
                    int read = space > left ? left : space;

                    chunk.getChars(readPos, readPos + read, tmp, bufIndex);
                    left -= read;
                    readPos += read;
                    bufIndex += read;
                    if (bufIndex == bufLength) {
                        writer.write(tmp, 0, bufLength);
                        bufIndex = 0;
                    }
                }
            }

            if (bufIndex > 0) {
                writer.write(tmp, 0, bufIndex);
            }

            writer.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int length() {
        return totalLength.get();
    }

    public void clear() {
        chunks.clear();
        totalLength.set(0);
    }

    public Iterator<String> iterator() {
        return chunks.iterator();
    }

}

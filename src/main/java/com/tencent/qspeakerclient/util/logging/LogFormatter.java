/*
 * Builds one text line per record with these parts: level letter, '/', local date-time with
 * milliseconds, thread name and tag in brackets, the message, and an optional stack trace. One
 * reusable StringBuilder and a cached TimeStamp are instance state mutated by format with no
 * locking. While records stay within one day, TimeStamp advances its fields arithmetically instead
 * of querying Calendar each time.
 */
package com.tencent.qspeakerclient.util.logging;

import android.util.Log;

import java.util.Calendar;

public class LogFormatter {

    private class TimeStamp {
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;
        int millisecond;

        /**
         * timestamp is the last time converted; dayStart and nextDayStart bound the local day for
         * which incremental updates are allowed.
         */
        private long timestamp;
        private long nextDayStart;
        private long dayStart;

        /**
         * Carry out of the last wrapValue call; positive for overflow, negative for a borrow.
         */
        private int carry;

        void update(long time) {
            // A full Calendar recalculation runs on first use, when time reaches the next day's
            // start, or when it is at or before the current day's start.
            if (timestamp == 0L || time >= nextDayStart || time <= dayStart) {
                recalculate(time);
                return;
            }

            // same day: advance the cached fields incrementally
            addMillis((int)(time - timestamp));

            timestamp = time;
        }


        private void recalculate(long time) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);

            timestamp = time;
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            hour	= c.get(Calendar.HOUR_OF_DAY);
            minute	= c.get(Calendar.MINUTE);
            second	= c.get(Calendar.SECOND);
            millisecond = c.get(Calendar.MILLISECOND);

            // calculate the beginning of day

            c.set(year, month, day, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);

            dayStart = c.getTimeInMillis();

            // Adding a calendar day rather than a fixed 86,400,000 ms keeps the boundary at local
            // midnight on days with a daylight-saving shift.
            c.add(Calendar.DATE, 1);

            nextDayStart = c.getTimeInMillis();
        }

        private void addMillis(int add){
            millisecond	= wrapValue(add, millisecond, 1000);

            if(carry == 0) return;

            second		= wrapValue(carry, second, 60);

            if(carry == 0) return;

            minute		= wrapValue(carry, minute, 60);

            if(carry == 0) return;

            hour		= wrapValue(carry, hour, 60);

            // no more add
        }

        /**
         * Returns the field value wrapped into [0, base) and leaves the overflow or borrow in
         * carry. For example, value 100 plus -250 gives add1 -150. That becomes 850 with carry -1.
         * An exact -1000 becomes 0 with carry -1.
         */
        private int wrapValue(int add, int value, int base) {
            int add1 = value + add;
            carry = 0;

            int r = 0;
            if(add1 >= base){
                carry = add1/base;
                r = add1 - carry*base;
            } else if (add1 < 0){
                carry = -add1/base;
                add1 = add1 + (carry+1)*base;

                if(add1 != base) {
                    r = add1;
                    ++carry;
                }

                carry = -carry;
            } else {
                r = add1;
            }
            return r;
        }

        void appendTo(StringBuilder builder) {

            builder.append(year).append("-");

            // Calendar months are zero-based, so padding is needed while month+1 is below 10.
            if(month < 9) builder.append(0);
            builder.append(month+1).append("-");

            if(day < 10) builder.append(0);
            builder.append(day).append(" ");


            if(hour < 10) builder.append(0);
            builder.append(hour).append(":");

            if(minute < 10) builder.append(0);
            builder.append(minute).append(":");

            if(second < 10) builder.append(0);
            builder.append(second).append(".");

            // Milliseconds are zero-padded to three digits, for example 7 becomes "007" and 42
            // becomes "042".
            if(millisecond < 10) builder.append("00");
            else if(millisecond < 100) builder.append(0);
            builder.append(millisecond);
        }
    }

    public String format(int priority, Thread thread, long time, String tag, String message, Throwable tr) {

        String logString = "";

        try {
            builder.setLength(0);

            timeStamp.update(time);
            builder.append(levelName(priority)).append('/');
            timeStamp.appendTo(builder);
            builder.append(' ').append('[');

            if(thread == null)
                builder.append("N/A");
            else
                builder.append(thread.getName());

            builder.append(']').append('[');
            // A null tag or message is appended by StringBuilder as the text "null".
            builder.append(tag).append(']').append(' ').append(message).append('\n');

            if (tr != null)
                builder.append("* Throwable : \n").append(Log.getStackTraceString(tr)).append('\n');

            logString = builder.toString();
        } catch (OutOfMemoryError e) {
            //内存不足时返回空串
            return logString;
        }

        return logString;
    }

    /**
     * Only the six single-bit priorities get a letter; any other value, including a combined mask,
     * prints "-".
     */
    public final String levelName(int level){
        final String name;
        switch (level) {
            case 1:
                name = "V";
                break;
            case 2:
                name = "D";
                break;
            case 4:
                name = "I";
                break;
            case 8:
                name = "W";
                break;
            case 16:
                name = "E";
                break;
            case 32:
                name = "A";
                break;
            default:
                name = "-";
                break;
        }
        return name;
    }

    private TimeStamp timeStamp = new TimeStamp();
    private StringBuilder builder = new StringBuilder();

    /**
     * Instances are obtained only through create().
     */
    private LogFormatter() {
    }

    public static LogFormatter create() {
        return new LogFormatter();
    }
}

/*
 * Converts between millisecond counts and colon-separated clock strings.
 */
package com.tencent.qspeakerclient.ui.music.model;

public class TimerFormatUtils {

  /**
   * 125000 ms becomes 125 s, shown as "02:05". Minutes are not wrapped at 60, so 6000000 ms gives
   * "100:00".
   */
  public static String coverTimeToString(long duration) {
    int time = (int) (duration / 1000);
    int minute = time / 60;
    int second = time % 60;
    String minuteS = "" + minute;
    String secondS = "" + second;
    return (minute < 10 ? "0" + minuteS : minuteS) + ":"
        + (second < 10 ? "0" + secondS : secondS);
  }

  /**
   * The argument is divided by 1000, so it is in milliseconds. E.g. 3725000 gives 62 minutes, so
   * hour 1 and minute 2, then 3725 - 3600 - 120 = 5 seconds, "01:02:05". Above 99 hours it returns
   * a fixed string.
   */
  public static String secToTime(int second) {
    int time = second / 1000;
    String timeStr;
    int hour;
    int minute;
    if (time <= 0) {
      return "00:00:00";
    } else {
      minute = time / 60;
      if (minute < 60) {
        second = time % 60;
        timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
      } else {
        hour = minute / 60;
        if (hour > 99) {
          return "59:59:59";
        }
        second = (minute %= 60) * 60;
        timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(time - hour * 3600 - (second));
      }
    }
    return timeStr;
  }

  /**
   * Accepts "mm:ss" or "hh:mm:ss" and returns 0 for any other part count. A non-numeric part
   * throws NumberFormatException.
   */
  public static long timeToMillis(String time) {
    String timeUtil[] = time.split(":");
    long millis = 0;
    if (timeUtil.length == 2) {
      millis = Integer.parseInt(timeUtil[0]) * 60L * 1000L + Integer.parseInt(timeUtil[1]) * 1000L;
    } else if (timeUtil.length == 3) {
      millis = Integer.parseInt(timeUtil[0]) * 60L * 60L * 1000L + Integer.parseInt(timeUtil[1]) * 60L * 1000L
          + Integer.parseInt(timeUtil[2]) * 1000L;
    }
    return millis;
  }

  /**
   * Only 0 to 9 are padded to two digits; negatives and larger values are printed as they are.
   */
  public static String unitFormat(int i) {
    return i >= 0 && i < 10 ? "0" + Long.toString((long) i) : "" + i;
  }

}

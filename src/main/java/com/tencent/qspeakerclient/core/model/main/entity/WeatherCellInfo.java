/*
 * Turns the JSON carried in a feed record's extend buffer into a weather card. The constructor
 * decodes the bytes to text and reads the location from the top level and the forecast fields from
 * the first element of the "data" array. It relabels the forecast date as a relative day when it
 * falls within today or the next two days, then joins city, date and condition into content. A
 * parse failure is logged and leaves the fields not yet read as null, and the setters let callers
 * overwrite single values afterwards.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherCellInfo {
    private static final String REGEX = "[^0-9]";

    public static final String TAG = "WeatherCellInfo";

    public static final String APP_NAME = "天气服务";
    private static SimpleDateFormat sFormat = new SimpleDateFormat("M月d日");

    private HomeFeedData mFeedData;

    /**
     * Set from the top-level "loc" key before the data array is read, so it survives a failure
     * inside the array.
     */
    private String city;
    private String condition;//天气状况
    private String minTp;
    private String maxTp;
    private String tp;      //当前温度
    private String pm25;
    private String airQuality;//空气质量
    /**
     * Holds the raw "date" string from the feed, or the relative label when it matches today or
     * one of the next two days.
     */
    private String date;
    private String windDirect;
    private String windLv;
    private String content;


    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getMaxTp() {
        return maxTp;
    }

    public void setMaxTp(String maxTp) {
        this.maxTp = maxTp;
    }

    public String getMinTp() {
        return minTp;
    }

    public void setMinTp(String minTp) {
        this.minTp = minTp;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getWindDirect() {
        return windDirect;
    }

    public void setWindDirect(String windDirect) {
        this.windDirect = windDirect;
    }

    public String getWindLv() {
        return windLv;
    }

    public void setWindLv(String windLv) {
        this.windLv = windLv;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public WeatherCellInfo(HomeFeedData feedData) {
        mFeedData = feedData;
        formatContent(mFeedData);
    }

    /**
     * Returns early, leaving every field null, when feedData is null or its extend buffer is
     * missing or decodes to an empty string.
     */
    private void formatContent(HomeFeedData feedData) {
        if (feedData == null) {
            LogUtil.d(TAG, "HomeFeedInfo == null");
            return;
        }

        feedData.getAnswer();

        String extendString = null;
        byte[] extendBuf = feedData.getExtendBuf();
        if (extendBuf != null) {
            // Decodes with the platform default charset.
            extendString = new String(extendBuf);
        }

        LogUtil.d(TAG, "formatContent() extendString="+extendString);

        if(TextUtils.isEmpty(extendString)) {
            LogUtil.d(TAG, "formatContent() extendString is null");
            return;
        }

        try {
            JSONObject json = new JSONObject(extendString);
            // optJSONArray returns null rather than throwing when "data" is absent or not an
            // array, so only the city is filled then.
            JSONArray array = json.optJSONArray("data");

            this.city = json.optString("loc");

            if(array != null) {
                // An empty array makes getJSONObject throw, which the catch below logs, leaving
                // the forecast fields null.
                JSONObject item = array.getJSONObject(0);
                if(item != null) {
                    condition = item.optString("condition");
                    date = item.optString("date");
                    // These are the dates for offsets of 0, 1 and 2 days from now, in yyyy-MM-dd
                    // form. A feed date is relabeled only when it is written in exactly that form.
                    String before = parseDateStr(new Date(), 0);
                    String today = parseDateStr(new Date(), 1);
                    String tomorrow = parseDateStr(new Date(), 2);
                    if(before.equals(date)) {
                        date = "今天";
                    } else if (today.equals(date)) {
                        date = "明天";
                    } else if (tomorrow.equals(date)) {
                        date = "后天";
                    }

                    minTp = item.optString("min_tp");
                    maxTp = item.optString("max_tp");
                    tp = item.optString("tp");
                    pm25 = item.optString("pm25");
                    airQuality = item.optString("quality");
                    windDirect = item.optString("wind_direct");
                    windLv = item.optString("wind_lv");

                    // Uses the relabeled date. For example, a feed date equal to today's gives the
                    // city, the today label and the condition, separated by single spaces.
                    content = city + " " + date + " " + condition;
                }
            }

        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }

    }


    /**
     * Decodes the bytes with the platform default charset and returns true for any non-empty text.
     * A null or zero-length buffer gives false, and the JSON content itself is not checked.
     */
    public static boolean isWeatherType(byte[] extendBuf) {
        String extendString = null;
        if (extendBuf != null) {
            extendString = new String(extendBuf);
        }
        return !TextUtils.isEmpty(extendString);
    }

    /**
     * Adds beforeDay to the day of month on the lenient default Calendar, which rolls over into
     * the next month or year. For example, day 31 of a 31-day month plus 1 becomes day 1 of the
     * following month.
     */
    public static String parseDateStr(Date date, int beforeDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + beforeDay);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");

        return dft.format(calendar.getTime());
    }

    private static String getNumber(String lvs) {
        if (TextUtils.isEmpty(lvs)) {
            return "";
        }
        return Pattern.compile(REGEX).matcher(lvs).replaceAll("").trim();
    }
}

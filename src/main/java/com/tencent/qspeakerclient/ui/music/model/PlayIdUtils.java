/*
 * Parses play ids as strings of key=value pairs joined by "&" and compares them. equals matches by
 * uuid and/or unique_id, equalsAlbum matches by the first segment that looks like an album key,
 * and getAppName extracts the appname value. Each extractor takes the first matching segment and
 * the text between its first and any second "=", and recovers from a missing value by returning
 * either the whole id or "".
 */
package com.tencent.qspeakerclient.ui.music.model;

import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

public class PlayIdUtils {
    private static final String TAG = "PlayIdUtils";
    private static final String UNIQUE_ID_KEY = "unique_id";
    private static final String UUID_KEY = "uuid";

    public static boolean equals(String music1, String music2) {
        boolean result = false;
        if (TextUtils.isEmpty(music1)) {
            LogUtil.d(TAG, "equals() TextUtils.isEmpty(value).");
        } else if (TextUtils.isEmpty(music2)) {
            LogUtil.d(TAG, "equals() TextUtils.isEmpty(term).");
        } else if (music1.contains(UUID_KEY) && music1.contains(UNIQUE_ID_KEY)) {
            String uuid1 = obtainPlayIdToUUID(music1);
            String uuid2 = obtainPlayIdToUUID(music2);
            boolean resultUnique = TextUtils.equals(obtainPlayIdToUnique(music1), obtainPlayIdToUnique(music2));
            boolean resultUUid = TextUtils.equals(uuid1, uuid2);
            result = resultUUid && resultUnique;
        } else if (music1.contains(UNIQUE_ID_KEY)) {
            String unique1 = obtainPlayIdToUnique(music1);
            String unique2 = obtainPlayIdToUnique(music2);
            if (TextUtils.equals(unique1, unique2) && TextUtils.equals(unique1, unique2)) {
                result = true;
            }
        } else if (music1.contains(UUID_KEY)) {
            result = TextUtils.equals(obtainPlayIdToUUID(music1), obtainPlayIdToUUID(music2));
        } else {
            // When music1 has neither key, the ids must match as whole strings.
            result = TextUtils.equals(music1, music2);
        }
        return result;
    }

    public static boolean equalsAlbum(String music1, String music2) {
        if (TextUtils.isEmpty(music1) || TextUtils.isEmpty(music2)) {
            return false;
        }
        String albumId = obtainPlayIdToAlbumId(music1);
        String albumId2 = obtainPlayIdToAlbumId(music2);
        // Two ids that both lack a readable album value count as the same album.
        if (TextUtils.isEmpty(albumId) && TextUtils.isEmpty(albumId2)) {
            return true;
        }
        return TextUtils.equals(albumId, albumId2);
    }

    // Falls back to the whole play id when no uuid value can be extracted.
    private static String obtainPlayIdToUUID(String value) {
        String[] valueArray = value.split("&");
        int length = valueArray.length;
        int index = 0;
        String uuid = "";
        while (index < length) {
            // Matching is by substring, so the first segment containing "uuid" anywhere is taken,
            // even when "uuid" is part of a longer key.
            if (valueArray[index].contains(UUID_KEY)) {
                uuid = valueArray[index];
                break;
            }
            index++;
        }
        try {
            // Keeps only the text after the first "=" up to any second one. With no matching
            // segment, "".split("=") has a single element, so index 1 throws and the whole id is
            // returned; a segment "uuid=" fails the same way.
            return uuid.split("=")[1];
        } catch (Exception exception) {
            exception.printStackTrace();
            return value;
        }
    }

    // Falls back to the whole play id when no unique_id value can be extracted.
    private static String obtainPlayIdToUnique(String value) {
        String[] valueArray = value.split("&");
        int length = valueArray.length;
        int index = 0;
        String unique = "";
        while (index < length) {
            if (valueArray[index].contains(UNIQUE_ID_KEY)) {
                unique = valueArray[index];
                break;
            }
            index++;
        }
        try {
            return unique.split("=")[1];
        } catch (Exception exception) {
            exception.printStackTrace();
            return value;
        }
    }

    private static String obtainPlayIdToAlbumId(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String albumId = "";
        String[] valueArray = value.split("&");
        for (String item : valueArray) {
            // The album segment is the first one containing the letter "p" that is not appname.
            // For "uuid=1&pid=7" the result is "7", but any earlier segment whose key or value
            // contains "p" wins instead.
            if (item.contains("p") && !item.contains("appname")) {
                albumId = item;
                break;
            }
        }
        try {
            return albumId.split("=")[1];
        } catch (Exception exception) {
            LogUtil.e(TAG, "obtainPlayIdToAlbumId() playId=>" + value + ",");
            return "";
        }
    }

    public static String getAppName(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String appName = "";
        String[] valueArray = value.split("&");
        for (String item : valueArray) {
            if (item.contains("appname")) {
                appName = item;
                break;
            }
        }
        try {
            // A matching segment without "=" or with nothing after it throws here and yields "".
            return appName.split("=")[1];
        } catch (Exception exception) {
            LogUtil.e(TAG, "obtainPlayIdToUUID() playId=>" + value + ",");
            return "";
        }
    }
}

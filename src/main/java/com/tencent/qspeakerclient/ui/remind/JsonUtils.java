package com.tencent.qspeakerclient.ui.remind;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.qspeakerclient.util.LogUtil;

import java.lang.reflect.Type;

/**
 * Gson conversions between beans and JSON text. Empty or malformed JSON gives null instead of an
 * exception, so callers only check the result for null.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    private static final Gson GSON = new Gson();

    public static String getConvertBeanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T getConvertJsonToBean(String json, Class<T> clazz) {
        return getConvertJsonToBean(json, (Type) clazz);
    }

    public static <T> T getConvertJsonToBean(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            LogUtil.info(TAG, "getConvertJsonToBean() TextUtils.isEmpty(json) || type == null.");
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            LogUtil.warn(TAG, "getConvertJsonToBean() json => " + json, e);
            return null;
        }
    }
}
